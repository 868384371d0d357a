/*
 * Checks that ApMmsSubmitReqCodec encodes a submit request as JSON text and decodes it back with
 * every header field, extension property and content part intact. The decoded request also carries
 * a message id that the test never set. A request with a templateId property is encoded with no
 * content field and decodes with null content. Text that has neither content nor a non-empty
 * templateId is refused with an InvalidMessage Fault.
 */
package com.dallanex.masmgc.sdk.mms.protocol;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.calrelor.mars.kernel.core.fault.Fault;
import com.dallanex.masmgc.sdk.mms.compat.core.message.MimeData;
import com.dallanex.masmgc.sdk.mms.compat.core.message.ap.ApMmsSubmitReq;
import com.dallanex.masmgc.sdk.mms.compat.util.ApMmsSubmitReqWrap;

import java.util.Arrays;

import org.junit.Test;

public class ApMmsSubmitReqCodecTest {

	private final ApMmsSubmitReqCodec codec = new ApMmsSubmitReqCodec();

	/**
	 * Fills every header field and one extension property but leaves content unset, so each test
	 * adds its own content or none.
	 */
	private static ApMmsSubmitReq newReq() {
		ApMmsSubmitReq req = new ApMmsSubmitReq();
		req.setApId("ap");
		req.setApReqId("req-1");
		req.setMobiles(Arrays.asList("13910000000", "13910000001"));
		req.setSubject("subject");
		req.setSrcId("421");
		req.setServiceId("msign001");
		req.setRegReport(true);
		req.setScheduleTime(1234567L);
		req.setProperty("key1", "value1");
		return req;
	}

	@Test
	public void encodeThenDecodeGivesTheRequestBack() throws Exception {
		ApMmsSubmitReq req = newReq();
		req.setMmsContent(ApMmsSubmitReqWrap.setMmsContent(Arrays.asList(
				ApMmsSubmitReqWrap.buildMimeData("a.txt", "hello".getBytes("UTF-8")),
				ApMmsSubmitReqWrap.buildMimeData("b.jpeg", new byte[] { 1, 2, 3 }))));

		// One round trip, encode then decode, so each assertion compares a field with the value
		// set before encoding.
		ApMmsSubmitReq back = codec.decode(codec.encode(req));

		assertEquals("ap", back.getApId());
		assertEquals("req-1", back.getApReqId());
		assertEquals(Arrays.asList("13910000000", "13910000001"), back.getMobiles());
		assertEquals("subject", back.getSubject());
		assertEquals("421", back.getSrcId());
		assertEquals("msign001", back.getServiceId());
		assertTrue(back.isRegReport());
		assertEquals(1234567L, back.getScheduleTime());
		assertEquals(req.getExtProps(), back.getExtProps());
		// The request had no message id before encoding, yet the decoded one has an id.
		assertNotNull(back.getMsgId());
		MimeData txt = back.getMmsContent().getContents().get(0);
		MimeData jpeg = back.getMmsContent().getContents().get(1);
		assertEquals("a.txt", txt.getContentId());
		assertArrayEquals("hello".getBytes("UTF-8"), txt.getContent());
		assertEquals("b.jpeg", jpeg.getContentId());
		assertArrayEquals(new byte[] { 1, 2, 3 }, jpeg.getContent());
	}

	@Test
	public void templateRequestCarriesNoContent() throws Exception {
		ApMmsSubmitReq req = newReq();
		// A template request: templateId is set and no content is given, which the codec accepts.
		req.setProperty("templateId", "tpl-9");

		String text = codec.encode(req);
		ApMmsSubmitReq back = codec.decode(text);

		// Searching for the quoted key shows the field is left out entirely, not written as null
		// or empty.
		assertFalse(text.contains("\"content\""));
		assertEquals("tpl-9", back.getProperty("templateId"));
		assertNull(back.getMmsContent());
	}

	@Test
	public void decodingWithoutContentOrTemplateIsInvalidMessage() throws Exception {
		try {
			// An empty templateId counts the same as none, so this hand-written JSON with no
			// content is refused.
			codec.decode("{\"apId\":\"ap\",\"extProps\":{\"templateId\":\"\"}}");
			fail("no fault");
		} catch (Fault f) {
			assertEquals("InvalidMessage", f.getCode());
		}
	}
}
