/*
 * Decides whether a string is a mobile number using the shared pattern; null is never a mobile.
 */
package com.dallanex.mascloud.sdk.compat.util;

import java.util.regex.Pattern;

/*************************************************
* Description: <br>
*    手机号码号段判断<br>
*************************************************/
public final class MobileSection {

	/**
	 * 11 digits starting with 1, optionally prefixed by 86 or +86.
	 */
	private static final Pattern mobile = Pattern.compile("(\\+?86)?1\\d{10}");

	private static final MobileSection instance = new MobileSection();

	public static MobileSection getInstance() {
		return instance;
	}

	private MobileSection() {
	}

	public boolean isMobile(String number) {
		// matches needs the whole string to fit, so "+8613910000000" passes while "8613910000000x"
		// fails.
		return number != null && mobile.matcher(number).matches();
	}
}
