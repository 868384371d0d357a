/*
 * Gateway-side status report for one sent message, carried inside ApMmsReportReq: the gateway and
 * its message id, the mobile and destination id, the time, whether the message arrived, and the
 * gateway's status code and text.
 */
package com.dallanex.masmgc.sdk.mms.compat.core.message.gw;

import java.util.Date;

/** 
 * 网关侧的彩信状态报告
 */
public class GwMmsReportReq {

	private String gwId;

	private String gwMsgId;

	private String mobile;

	private String destId;

	/**
	 * Date is mutable and is returned as held, so a caller that changes it changes this report.
	 */
	private Date timestamp;

	/** 是否已送达 */
	private boolean deliverd;

	/**
	 * The status fields are free text; nothing in this class ties deliverStatus or deliverText to
	 * the deliverd flag.
	 */
	private String deliverStatus;

	private String deliverText;

	public String getGwId() {
		return gwId;
	}

	public void setGwId(String gwId) {
		this.gwId = gwId;
	}

	public String getGwMsgId() {
		return gwMsgId;
	}

	public void setGwMsgId(String gwMsgId) {
		this.gwMsgId = gwMsgId;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getDestId() {
		return destId;
	}

	public void setDestId(String destId) {
		this.destId = destId;
	}

	public Date getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(Date timestamp) {
		this.timestamp = timestamp;
	}

	public boolean isDeliverd() {
		return deliverd;
	}

	public void setDeliverd(boolean deliverd) {
		this.deliverd = deliverd;
	}

	public String getDeliverStatus() {
		return deliverStatus;
	}

	public void setDeliverStatus(String deliverStatus) {
		this.deliverStatus = deliverStatus;
	}

	public String getDeliverText() {
		return deliverText;
	}

	public void setDeliverText(String deliverText) {
		this.deliverText = deliverText;
	}
}
