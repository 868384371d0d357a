/*
 * Mutable bean carrying the account id, secret key and EC name for an MMS login; each field starts
 * null and has only a plain getter and setter.
 */
package com.dallanex.masmgc.sdk.mms.message;

/** 
 * EC彩信认证请求对象
 */
public class MmsLoginReq {

	/** 用户账号 */
	private String apId;

	/** 密码 */
	private String secretKey;

	/** EC名称 */
	private String ecName;

	public String getApId() {
		return apId;
	}

	public void setApId(String apId) {
		this.apId = apId;
	}

	public String getSecretKey() {
		return secretKey;
	}

	public void setSecretKey(String secretKey) {
		this.secretKey = secretKey;
	}

	public String getEcName() {
		return ecName;
	}

	public void setEcName(String ecName) {
		this.ecName = ecName;
	}
}
