/*
 * Queue message carrying a gateway status report; SDKMmsMsgSerializer registers its msgType to
 * read it back.
 */
package com.dallanex.masmgc.sdk.mms.compat.core.message.ap;

import com.calrelor.mars.kernel.core.message.Message;
import com.dallanex.masmgc.sdk.mms.compat.core.message.gw.GwMmsReportReq;

/** 
 * 网关推送给AP的彩信状态报告
 */
public class ApMmsReportReq implements Message {

	private GwMmsReportReq report;

	@Override
	public String getMsgType() {
		return "ApMmsReportReq";
	}

	@Override
	public Object clone() {
		try {
			// A successful clone is shallow and shares the same report object.
			return super.clone();
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}

	public GwMmsReportReq getReport() {
		return report;
	}

	public void setReport(GwMmsReportReq report) {
		this.report = report;
	}
}
