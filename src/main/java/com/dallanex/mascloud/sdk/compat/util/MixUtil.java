package com.dallanex.mascloud.sdk.compat.util;

import java.io.Closeable;
import java.util.UUID;

public class MixUtil {

	/**
	 * Closes quietly: a null argument and errors from close are ignored.
	 */
	public static void safeClose(Closeable c) {
		if(c == null) {
			return;
		}
		try {
			c.close();
		} catch (Exception e) {
			// ignore
		}
	}

	/**
	 * A random uuid without dashes.
	 */
	public static String uuid() {
		return UUID.randomUUID().toString().replace("-", "");
	}

	/**
	 * Joins with exactly one slash, e.g. ("http://h/", "/mms/login") gives "http://h/mms/login".
	 */
	public static String mergeUrl(String base, String path) {
		if(base.endsWith("/")) {
			base = base.substring(0, base.length() - 1);
		}
		return path.startsWith("/") ? base + path : base + "/" + path;
	}

	/**
	 * Short text naming the object for logs, e.g. "ApMmsSubmitReq@1b6d3586".
	 */
	public static String getObjectIdentity(Object o) {
		if(o == null) {
			return "null";
		}
		return o.getClass().getSimpleName() + "@" + Integer.toHexString(System.identityHashCode(o));
	}
}
