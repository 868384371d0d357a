/*
 * Writes the SDK's authentication and origin entries into a submit request's extension map under
 * fixed keys.
 */
package com.dallanex.masmgc.sdk.mms.compat.util;

import java.util.Map;

/** 
 * 在提交请求的扩展属性中设置SDK的鉴权信息
 */
public class McMsgUtil {

	public static final String SECRET_KEY = "secretKey";

	public static final String EC_ID = "ecId";

	public static final String SDK_SUBMIT = "sdkSubmit";

	public static void setSecretKey(Map<String, String> extProps, String secretKey) {
		// Overwrites any value already held under the key; the map must not be null.
		extProps.put(SECRET_KEY, secretKey);
	}

	public static void setEcId(Map<String, String> extProps, String ecId) {
		extProps.put(EC_ID, ecId);
	}

	/**
	 * Marks the request as submitted through the SDK.
	 */
	public static void setSDKSubmit(Map<String, String> extProps) {
		extProps.put(SDK_SUBMIT, "true");
	}
}
