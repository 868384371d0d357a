/*
 * Checks that Smil.makeSmil turns each frame into one par element whose dur is the frame's
 * seconds, with one child per file in the frame's order and the element chosen from the file
 * extension. Extensions match in either case, a non-ASCII name comes through in the UTF-8 output,
 * and the gif name does not appear.
 */
package com.dallanex.masmgc.sdk.mms.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixtenor.api.pojo.MM7Frame;

import java.util.Arrays;

import org.junit.Test;

public class SmilTest {

	/**
	 * Builds a frame whose file list is a fixed-size view of the given names.
	 */
	static MM7Frame frame(int seconds, String... files) {
		MM7Frame f = new MM7Frame();
		f.setIntervalTime(seconds);
		f.setTypeSort(Arrays.asList(files));
		return f;
	}

	@Test
	public void onePagePerFrameWithItsKnownPartsInOrder() throws Exception {
		String smil = new String(new Smil().makeSmil(Arrays.asList(
				frame(5, "b.txt", "a.jpeg", "c.mid"),
				frame(3, "d.RM", "e.jpg", "f.gif", "\u6587\u672c.txt"))), "UTF-8");

		int page1 = smil.indexOf("<par dur=\"5s\">");
		int page2 = smil.indexOf("<par dur=\"3s\">");
		assertTrue(page1 > 0 && page2 > page1);
		assertTrue(smil.indexOf("<text src=\"b.txt\"") > page1);
		assertTrue(smil.indexOf("<img src=\"a.jpeg\"") > smil.indexOf("b.txt"));
		assertTrue(smil.indexOf("<audio src=\"c.mid\"") > smil.indexOf("a.jpeg"));
		assertTrue(smil.indexOf("<video src=\"d.RM\"") > page2);
		assertTrue(smil.indexOf("<img src=\"e.jpg\"") > smil.indexOf("d.RM"));
		assertTrue(smil.contains("<text src=\"\u6587\u672c.txt\""));
		assertFalse(smil.contains("f.gif"));
		// Splitting leaves one piece after the last closing tag, so subtracting one gives the
		// number of pages.
		assertEquals(2, smil.split("</par>").length - 1);
	}
}
