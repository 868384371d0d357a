/*
 * Queue message carrying an inbound message from the gateway; its msgType is the key that
 * SDKMmsMsgSerializer registers to read it back.
 */
package com.dallanex.masmgc.sdk.mms.compat.core.message.ap;

import com.calrelor.mars.kernel.core.message.Message;
import com.dallanex.masmgc.sdk.mms.compat.core.message.gw.GwMmsDeliverReq;

/** 
 * 网关推送给AP的上行彩信（MO）
 */
public class ApMmsDeliverReq implements Message {

	private GwMmsDeliverReq deliver;

	@Override
	public String getMsgType() {
		return "ApMmsDeliverReq";
	}

	@Override
	public Object clone() {
		try {
			// A successful clone is shallow and shares the same deliver object.
			return super.clone();
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}

	public GwMmsDeliverReq getDeliver() {
		return deliver;
	}

	public void setDeliver(GwMmsDeliverReq deliver) {
		this.deliver = deliver;
	}
}
