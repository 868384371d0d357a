/*
 * Checks that DelegateMsgQService, obtained through getInstance, forwards all six of its calls to
 * whichever delegate was set last. A recording fake turns each call into a string, so the whole
 * call sequence can be compared in order against one expected list.
 */
package com.calrelor.mars.kernel.core.msgq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.calrelor.mars.kernel.core.message.Message;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class DelegateMsgQServiceTest {

	/** Records each call it gets. */
	static class RecordingMsgQService implements MsgQService {
		/**
		 * Each method appends its name and arguments; message objects are left out, and a listener
		 * argument shows only as the word listener.
		 */
		final List<String> calls = new ArrayList<String>();

		@Override
		public void send(String name, String tag, String key, Message message) {
			calls.add("send " + name + " " + tag + " " + key);
		}

		@Override
		public void send(String name, String tag, String key, Message message, int delayLevel) {
			calls.add("send " + name + " " + tag + " " + key + " " + delayLevel);
		}

		@Override
		public void subscribe(String group, String name, String tag) {
			calls.add("subscribe " + group + " " + name + " " + tag);
		}

		@Override
		public void subscribe(String group, String name, String tag, MsgListener listener) {
			calls.add("subscribe " + group + " " + name + " " + tag + " listener");
		}

		@Override
		public void unsubscribe(String group, String name, String tag) {
			calls.add("unsubscribe " + group + " " + name + " " + tag);
		}

		@Override
		public void setDefaultMsgListener(MsgListener listener) {
			calls.add("listener");
		}
	}

	@Test
	public void everyCallGoesToTheLastDelegate() throws Exception {
		RecordingMsgQService first = new RecordingMsgQService();
		RecordingMsgQService last = new RecordingMsgQService();
		DelegateMsgQService service = DelegateMsgQService.getInstance();
		service.setDelegate(first);
		// Setting a second delegate must drop the first entirely, which the empty first list
		// confirms.
		service.setDelegate(last);
		MsgListener listener = new MsgListener() {
			@Override
			public void msgReceived(Message m) {
			}
		};

		// A null message is enough, because the fake records only names, tags and keys.
		service.send("q", "t", "k", null);
		service.send("q", "t", "k", null, 2);
		service.subscribe("g", "q", "t");
		service.subscribe("g", "q", "t", listener);
		service.unsubscribe("g", "q", "t");
		service.setDefaultMsgListener(listener);

		assertTrue(first.calls.isEmpty());
		// The expected string lists the calls in the same order they were made, so any reordering
		// or extra call fails the test.
		assertEquals("[send q t k, send q t k 2, subscribe g q t, subscribe g q t listener, unsubscribe g q t, listener]",
				last.calls.toString());
	}
}
