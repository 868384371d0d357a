/*
 * Tests how MmsClient turns an MM7 into an ApMmsSubmitReq and how a client behaves when logged
 * out. The two conversion tests use the shared instance from getInstance, so they rely on
 * createMM7 and MM72ApMmsSubmitReq being pure conversions. The logout test builds its own instance
 * instead.
 */
package com.ixtenor.api.client;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dallanex.masmgc.sdk.mms.compat.core.message.MimeData;
import com.dallanex.masmgc.sdk.mms.compat.core.message.ap.ApMmsSubmitReq;
import com.ixtenor.api.pojo.MM7;
import com.ixtenor.api.pojo.MM7Frame;

import java.lang.reflect.Constructor;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Test;

public class MmsClientTest {

	private final MmsClient client = MmsClient.getInstance();

	/** One frame of each kind MmsClient carries, plus one it leaves out. */
	static MM7 newMM7(MmsClient client) throws Exception {
		// The Date overload of createMM7 makes a content message. The test below expects this
		// Date's millisecond value back as the schedule time.
		MM7 mm7 = client.createMM7("subject", new String[] { "13910000000" }, "msign001", new Date(4000000000000L));
		MM7Frame f = new MM7Frame();
		f.setIntervalTime(5);
		// Six names but five expected parts before the SMIL. x.gif is the name the test expects to
		// be dropped, and j.jpg is expected to reuse the image bytes {1} as image/jpeg at index 4.
		f.setTypeSort(Arrays.asList("t.txt", "i.jpeg", "a.mid", "v.rm", "x.gif", "j.jpg"));
		f.setText("text".getBytes("UTF-8"));
		f.setImage(new byte[] { 1 });
		f.setAudio(new byte[] { 2 });
		f.setVideo(new byte[] { 3 });
		mm7.getList().add(f);
		return mm7;
	}

	@Test
	public void framesBecomeOnePartPerFilePlusSmil() throws Exception {
		ApMmsSubmitReq req = client.MM72ApMmsSubmitReq(newMM7(client));

		assertEquals(Arrays.asList("13910000000"), req.getMobiles());
		assertEquals("subject", req.getSubject());
		assertEquals("msign001", req.getServiceId());
		assertEquals(4000000000000L, req.getScheduleTime());
		// The expected order is text, image, audio, video, then j.jpg, with the SMIL part last at
		// index 5.
		assertEquals("multipart/related", req.getMmsContent().getContentType());
		List<MimeData> parts = req.getMmsContent().getContents();
		assertEquals(6, parts.size());
		assertEquals("t.txt", parts.get(0).getContentId());
		assertEquals("text/plain", parts.get(0).getContentType());
		assertArrayEquals("text".getBytes("UTF-8"), parts.get(0).getContent());
		assertArrayEquals(new byte[] { 1 }, parts.get(1).getContent());
		assertArrayEquals(new byte[] { 2 }, parts.get(2).getContent());
		assertArrayEquals(new byte[] { 3 }, parts.get(3).getContent());
		assertEquals("image/jpeg", parts.get(4).getContentType());
		assertArrayEquals(new byte[] { 1 }, parts.get(4).getContent());
		MimeData smil = parts.get(5);
		assertTrue(smil.getContentId().endsWith(".smil"));
		String text = new String(smil.getContent(), "US-ASCII");
		// x.gif is left out of this check because it is expected to get no part.
		for (String name : new String[] { "t.txt", "i.jpeg", "a.mid", "v.rm", "j.jpg" }) {
			assertTrue(text.contains("src=\"" + name + "\""));
		}
	}

	@Test
	public void templateMM7CarriesTemplateIdAndNoContent() {
		ApMmsSubmitReq req = client.MM72ApMmsSubmitReq(
				client.createMM7("subject", new String[] { "13910000000" }, "msign001", "tpl-1"));

		assertEquals("tpl-1", req.getProperty(MmsClient.templateId));
		assertNull(req.getMmsContent());
	}

	@Test
	public void logoutBeforeLoginLeavesEmptyResults() throws Exception {
		// Reflection calls the private constructor so this client shares no login state with the
		// singleton. logout must then run without error and leave no submit reports.
		Constructor<MmsClient> constructor = MmsClient.class.getDeclaredConstructor();
		constructor.setAccessible(true);
		MmsClient fresh = constructor.newInstance();

		fresh.logout();
		assertTrue(fresh.getSubmitReport().isEmpty());
	}
}
