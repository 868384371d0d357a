/*
 * Stand-in for the MM7 VASP API's MM7DeliverReq, which no registry serves: only the members that
 * MmsClient calls, written from its calls.
 */
package com.cmcc.mm7.vasp.message;

import java.util.Date;

public class MM7DeliverReq {

	private String mmsRelayServerId;

	private String recipient;

	private Date timeStamp;

	public String getMmsRelayServerId() {
		return mmsRelayServerId;
	}

	public void setMmsRelayServerId(String mmsRelayServerId) {
		this.mmsRelayServerId = mmsRelayServerId;
	}

	public String getRecipient() {
		return recipient;
	}

	public void setRecipient(String recipient) {
		this.recipient = recipient;
	}

	public Date getTimeStamp() {
		return timeStamp;
	}

	public void setTimeStamp(Date timeStamp) {
		this.timeStamp = timeStamp;
	}
}
