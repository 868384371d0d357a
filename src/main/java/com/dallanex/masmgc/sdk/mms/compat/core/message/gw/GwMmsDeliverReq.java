/*
 * Gateway-side record of an inbound message, carried inside ApMmsDeliverReq: gateway id, sending
 * mobile and time. A plain bean with no checks, so each field may be null.
 */
package com.dallanex.masmgc.sdk.mms.compat.core.message.gw;

import java.util.Date;

/** 
 * 网关侧的上行彩信（MO）
 */
public class GwMmsDeliverReq {

	private String gwId;

	private String mobile;

	private Date timestamp;

	public String getGwId() {
		return gwId;
	}

	public void setGwId(String gwId) {
		this.gwId = gwId;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public Date getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(Date timestamp) {
		this.timestamp = timestamp;
	}
}
