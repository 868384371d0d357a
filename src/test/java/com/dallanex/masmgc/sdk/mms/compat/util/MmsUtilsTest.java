/*
 * Checks that MmsUtils.encode zips a list of parts and MmsUtils.decode returns them in the same
 * order. Each part comes back with its content id and location set from the file name, its bytes
 * unchanged and its content type chosen from the extension. The extension match ignores case, as
 * page.SMIL becomes application/smil, and an empty part survives as zero bytes.
 */
package com.dallanex.masmgc.sdk.mms.compat.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.dallanex.masmgc.sdk.mms.compat.core.message.MimeData;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class MmsUtilsTest {

	@Test
	public void zippedPartsComeBackWithNamesBytesAndTypes() throws Exception {
		byte[] smil = "<smil/>".getBytes("UTF-8");
		// Bytes that include a zero show the content is kept as binary and not as text.
		byte[] image = new byte[] { (byte) 0xFF, (byte) 0xD8, 0 };
		List<MimeData> parts = MmsUtils.decode(MmsUtils.encode(Arrays.asList(
				ApMmsSubmitReqWrap.buildMimeData("page.SMIL", smil),
				ApMmsSubmitReqWrap.buildMimeData("pic.jpg", image),
				ApMmsSubmitReqWrap.buildMimeData("tune.mid", new byte[0]))));

		assertEquals(3, parts.size());
		assertEquals("page.SMIL", parts.get(0).getContentId());
		assertEquals("page.SMIL", parts.get(0).getContentLocation());
		assertEquals("application/smil", parts.get(0).getContentType());
		assertArrayEquals(smil, parts.get(0).getContent());
		assertEquals("image/jpeg", parts.get(1).getContentType());
		assertArrayEquals(image, parts.get(1).getContent());
		assertEquals("audio/midi", parts.get(2).getContentType());
		assertEquals(0, parts.get(2).getContent().length);
	}
}
