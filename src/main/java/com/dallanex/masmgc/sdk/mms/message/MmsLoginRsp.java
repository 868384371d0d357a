/*
 * Holds the answer to an EC MMS login: whether the check passed, the reason code when it failed,
 * and the MMS channel address and EC id for a successful login. Instances are plain mutable beans,
 * filled by a constructor or by the setters.
 */
package com.dallanex.masmgc.sdk.mms.message;

import com.dallanex.mascloud.sdk.compat.util.SDKToStringStyle;

import org.apache.commons.lang.builder.ToStringBuilder;

/** 
 * EC彩信认证应答对象
 */
public class MmsLoginRsp {

	/** 识别码验证结果（true表示成功，false表示失败） */
	private boolean success;
	
	/** 认证失败时的原因代码 */
	private String rspcod;
	
	/** 彩信通道地址 */
	private String mqAddr;
	
	/** EC编号 */
	private String ecId;
	
	public MmsLoginRsp() {
	}
	
	/**
	 * Leaves mqAddr and ecId null, so only the flag and the reason code are set.
	 */
	public MmsLoginRsp(boolean success, String rspcod) {
		this.success = success;
		this.rspcod = rspcod;
	}
	
	public MmsLoginRsp(boolean success, String rspcod, String mqAddr, String ecId) {
		this.success = success;
		this.rspcod = rspcod;
		this.mqAddr = mqAddr;
		this.ecId = ecId;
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

	public String getMqAddr() {
		return mqAddr;
	}

	public void setMqAddr(String mqAddr) {
		this.mqAddr = mqAddr;
	}

	public String getEcId() {
		return ecId;
	}

	public void setEcId(String ecId) {
		this.ecId = ecId;
	}

	@Override
	public String toString() {
		// Renders all four fields in declaration order, using the SDK's shared ToStringStyle.
		ToStringBuilder tsb = new ToStringBuilder(this, SDKToStringStyle.getInstance());

		tsb.append("success", success);
		tsb.append("rspcod", rspcod);
		tsb.append("mqAddr", mqAddr);
		tsb.append("ecId", ecId);

		return tsb.toString();
	}
	
}
