/*
 * Gateway answer to a submit: a success flag and, on failure, a reason code. The no-argument
 * constructor leaves success false and rspcod null until they are set.
 */
package com.dallanex.masmgc.sdk.mms.compat.core.message.ap;

/** 
 * 网关对彩信提交的应答
 */
public class ApMmsSubmitRsp {

	private boolean success;

	/** 失败时的原因代码 */
	private String rspcod;

	public ApMmsSubmitRsp() {
	}

	public ApMmsSubmitRsp(boolean success, String rspcod) {
		this.success = success;
		this.rspcod = rspcod;
	}

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public String getRspcod() {
		return rspcod;
	}

	public void setRspcod(String rspcod) {
		this.rspcod = rspcod;
	}
}
