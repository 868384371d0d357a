package com.dallanex.mascloud.sdk.compat.util;

public class MarsMsgUtil {

	/**
	 * The number without its +86 or 86 prefix, e.g. "+8613910000000" gives "13910000000".
	 */
	public static String getNoPrefixMobileNumber(String mobile) {
		if(mobile.startsWith("+86")) {
			return mobile.substring(3);
		}
		if(mobile.startsWith("86")) {
			return mobile.substring(2);
		}
		return mobile;
	}
}
