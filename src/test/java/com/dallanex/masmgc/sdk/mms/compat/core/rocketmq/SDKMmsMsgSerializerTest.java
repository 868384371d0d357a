/*
 * Checks that SDKMmsMsgSerializer turns a message into bytes and reads it back as the same class,
 * here a report with its gateway id, mobile, time and delivered flag. It also checks that the
 * result is null for a msgType the serializer does not map and for bytes that are not JSON.
 */
package com.dallanex.masmgc.sdk.mms.compat.core.rocketmq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.calrelor.mars.kernel.core.message.Message;
import com.dallanex.masmgc.sdk.mms.compat.core.message.ap.ApMmsReportReq;
import com.dallanex.masmgc.sdk.mms.compat.core.message.gw.GwMmsReportReq;

import java.util.Date;

import org.junit.Test;

public class SDKMmsMsgSerializerTest {

	private final SDKMmsMsgSerializer serializer = new SDKMmsMsgSerializer();

	@Test
	public void reportIsReadBackIntoItsClass() throws Exception {
		GwMmsReportReq r = new GwMmsReportReq();
		r.setGwMsgId("m1");
		r.setMobile("13910000000");
		// A fixed millisecond time, so the decoded Date can be compared exactly.
		r.setTimestamp(new Date(1000L));
		r.setDeliverd(true);
		ApMmsReportReq report = new ApMmsReportReq();
		report.setReport(r);

		Message m = serializer.deserialize(serializer.serialize(report));

		assertTrue(m instanceof ApMmsReportReq);
		GwMmsReportReq back = ((ApMmsReportReq) m).getReport();
		assertEquals("m1", back.getGwMsgId());
		assertEquals("13910000000", back.getMobile());
		assertEquals(new Date(1000L), back.getTimestamp());
		assertTrue(back.isDeliverd());
	}

	@Test
	public void unknownTypeOrNoJsonIsNull() throws Exception {
		// Null even though this msgType names a message class of the SDK; the serializer does not
		// read this type back.
		assertNull(serializer.deserialize("{\"msgType\":\"ApMmsSubmitReq\"}".getBytes("UTF-8")));
		assertNull(serializer.deserialize("not json".getBytes("UTF-8")));
	}
}
