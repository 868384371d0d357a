/*
 * Stand-in for the MM7 VASP API's MM7DeliveryReportReq, which no registry serves: only the
 * members that MmsClient calls, written from its calls.
 */
package com.cmcc.mm7.vasp.message;

import java.util.Date;

public class MM7DeliveryReportReq {

	private String mmsRelayServerId;

	private String messageId;

	private String recipient;

	private String sender;

	private Date timeStamp;

	private String mmStatus;

	private String statusText;

	public String getMMSRelayServerID() {
		return mmsRelayServerId;
	}

	public void setMMSRelayServerID(String mmsRelayServerId) {
		this.mmsRelayServerId = mmsRelayServerId;
	}

	public String getMessageID() {
		return messageId;
	}

	public void setMessageID(String messageId) {
		this.messageId = messageId;
	}

	public String getRecipient() {
		return recipient;
	}

	public void setRecipient(String recipient) {
		this.recipient = recipient;
	}

	public String getSender() {
		return sender;
	}

	public void setSender(String sender) {
		this.sender = sender;
	}

	public Date getTimeStamp() {
		return timeStamp;
	}

	public void setTimeStamp(Date timeStamp) {
		this.timeStamp = timeStamp;
	}

	public String getMMStatus() {
		return mmStatus;
	}

	public void setMMStatus(String mmStatus) {
		this.mmStatus = mmStatus;
	}

	public String getStatusText() {
		return statusText;
	}

	public void setStatusText(String statusText) {
		this.statusText = statusText;
	}
}
