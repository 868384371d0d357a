package com.calrelor.mars.kernel.util.config;

public class ConfigUtils {

	/**
	 * The system property of that name as an int; def when it is absent or not a number.
	 */
	public static int getInt(String key, int def) {
		return Integer.getInteger(key, def);
	}
}
