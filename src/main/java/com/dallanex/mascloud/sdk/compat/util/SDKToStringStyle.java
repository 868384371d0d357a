/*
 * Shared ToStringBuilder style that prints the short class name without an identity hash, e.g.
 * ApMmsSubmitReq[apId=...].
 */
package com.dallanex.mascloud.sdk.compat.util;

import org.apache.commons.lang.builder.ToStringStyle;

/*************************************************
* Description: <br>
*    SDK统一的toString格式：短类名，不带hash<br>
*************************************************/
public class SDKToStringStyle extends ToStringStyle {

	private static final long serialVersionUID = 1L;

	private static final SDKToStringStyle instance = new SDKToStringStyle();

	public static SDKToStringStyle getInstance() {
		return instance;
	}

	/**
	 * The settings are fixed here in the private constructor, so every user shares one unchanging
	 * style.
	 */
	private SDKToStringStyle() {
		setUseShortClassName(true);
		setUseIdentityHashCode(false);
	}
}
