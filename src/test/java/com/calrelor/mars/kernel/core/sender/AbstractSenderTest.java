/*
 * Exercises AbstractSender's lifecycle through a subclass that records every request reaching
 * requestAsync. A request is accepted only between start and stop. Start registers the sender with
 * DelegateSenderService and its pool with ExecutorMonitor, and stop undoes both. Requests run on
 * the pool after the flow controler has been given their flow number. A failure comes back as a
 * thrown Fault, or, when a listener is given, as a Fault handed to that listener, with code
 * IllegalState, SystemBusy or InternalError.
 */
package com.calrelor.mars.kernel.core.sender;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.calrelor.mars.kernel.core.fault.Fault;
import com.calrelor.mars.kernel.core.message.Request;
import com.calrelor.mars.kernel.util.flowctrl.FlowControler;
import com.calrelor.mars.kernel.util.monitor.ExecutorMonitor;

import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class AbstractSenderTest {

	/** A library caller's sender: hands each request to a queue, or runs the given action. */
	static class TestSender extends AbstractSender {
		/**
		 * Requests in the order they reached requestAsync; tests poll it with a timeout because
		 * requests run on pool threads.
		 */
		final BlockingQueue<Request> done = new LinkedBlockingQueue<Request>();
		/**
		 * These fields are volatile because the test thread sets them while pool threads read
		 * them.
		 */
		volatile boolean available = true;
		volatile Runnable action;

		TestSender(String name) {
			super(name);
		}

		@Override
		protected void requestAsync(Request request, RequestListener requestListener) {
			// When action is set it runs before the request is recorded, so a blocking action
			// holds a pool thread and a throwing one keeps the request out of done.
			if(action != null) {
				action.run();
			}
			done.add(request);
		}

		@Override
		public boolean isAvailable() {
			return available;
		}

		/**
		 * Returns at once, so nothing in these tests ever waits for availability.
		 */
		@Override
		public void awaitAvailable() throws InterruptedException {
		}
	}

	static class TestRequest implements Request {
		@Override
		public String getMsgType() {
			return "TestRequest";
		}

		@Override
		public Object clone() {
			// Returns the same object, so assertSame still holds if the sender clones the request.
			return this;
		}

		@Override
		public int getFlowNumber() {
			// Fixed at 3; in the first test the flow controler records this number once for each
			// request.
			return 3;
		}
	}

	/** Records each fault it hears. */
	static class FaultListener implements RequestListener {
		final BlockingQueue<Fault> faults = new LinkedBlockingQueue<Fault>();

		@Override
		public void requestException(Request request, Fault fault) {
			faults.add(fault);
		}
	}

	@Test
	public void requestRunsOnPoolAfterFlowControlWhileStarted() throws Exception {
		final TestSender sender = new TestSender("sender-job");
		// one thread keeps the requests in order
		sender.setThreadPoolCoreSize(1);
		final List<Object> events = new CopyOnWriteArrayList<Object>();
		final List<Request> fromListener = new CopyOnWriteArrayList<Request>();
		sender.setFlowControler(new FlowControler() {
			@Override
			public void control(int flowNumber) {
				// Records each flow number in the same list as the state changes, so the list
				// keeps the order in which both kinds of event happened.
				events.add(flowNumber);
			}
		});
		sender.addListener(new SenderStateListener() {
			@Override
			public void stateChanged(SenderState state) {
				events.add(state);
				if(state == SenderState.available) {
					// a request sent by a listener inside start is accepted
					TestRequest r = new TestRequest();
					fromListener.add(r);
					// NoopListener is passed because this request's outcome is checked through
					// done and not through faults.
					sender.request(r, RequestListener.NoopListener);
				}
			}
		});
		sender.start();
		// Start has registered the sender under its name.
		assertSame(sender, DelegateSenderService.getInstance().getSender("sender-job"));
		ThreadPoolExecutor pool = sender.getThreadPool();
		assertTrue(ExecutorMonitor.getInstance().isRegisted(pool));

		TestRequest r = new TestRequest();
		sender.request(r);
		// The listener's request was submitted during start, before r, so with a single pool
		// thread it leaves done first.
		assertSame(fromListener.get(0), sender.done.poll(5, TimeUnit.SECONDS));
		assertSame(r, sender.done.poll(5, TimeUnit.SECONDS));
		sender.stop();

		// Expected order: available from start, then flow number 3 for each of the two requests,
		// then unavailable from stop.
		assertEquals(SenderState.available, events.get(0));
		assertEquals(3, events.get(1));
		assertEquals(3, events.get(2));
		assertEquals(SenderState.unavailable, events.get(3));
		// Stop has removed both registrations and shut the pool down.
		assertNull(DelegateSenderService.getInstance().getSender("sender-job"));
		assertFalse(ExecutorMonitor.getInstance().isRegisted(pool));
		assertTrue(pool.isShutdown());
	}

	@Test
	public void unavailableSenderIsNotAnnouncedAtStart() throws Exception {
		TestSender sender = new TestSender("sender-unavailable");
		// With isAvailable false, start fires no state event, yet stop still announces
		// unavailable.
		sender.available = false;
		final List<SenderState> states = new CopyOnWriteArrayList<SenderState>();
		sender.addListener(new SenderStateListener() {
			@Override
			public void stateChanged(SenderState state) {
				states.add(state);
			}
		});
		sender.start();
		assertTrue(states.isEmpty());
		sender.stop();
		assertEquals(SenderState.unavailable, states.get(0));
	}

	@Test
	public void requestOutsideStartedLifeIsIllegalState() throws Exception {
		TestSender sender = new TestSender("sender-stopped");
		FaultListener listener = new FaultListener();
		// Before any start, a request without a listener throws, while one with a listener gets
		// the fault handed over instead.
		assertRequestFault(sender, "IllegalState");
		sender.request(new TestRequest(), listener);
		// Polled without a timeout, so the fault must already be delivered on the calling thread
		// before request returns.
		assertEquals("IllegalState", listener.faults.poll().getCode());

		// After a stop the sender refuses again, and no request ever reached requestAsync.
		sender.start();
		sender.stop();
		assertRequestFault(sender, "IllegalState");
		sender.request(new TestRequest(), listener);
		assertEquals("IllegalState", listener.faults.poll().getCode());
		assertTrue(sender.done.isEmpty());
	}

	@Test
	public void restartedSenderRunsRequestsAgain() throws Exception {
		TestSender sender = new TestSender("sender-restarted");
		sender.start();
		sender.stop();
		// Requests run again after this second start even though the first stop shut the earlier
		// pool down.
		sender.start();
		try {
			TestRequest r = new TestRequest();
			sender.request(r);
			assertSame(r, sender.done.poll(5, TimeUnit.SECONDS));
		} finally {
			sender.stop();
		}
	}

	@Test
	public void fullQueueIsSystemBusy() throws Exception {
		TestSender sender = new TestSender("sender-busy");
		// One worker and a queue of one: the first request holds the worker, the second fills the
		// queue, and the third has nowhere to go.
		sender.setThreadPoolCoreSize(1);
		sender.setThreadPoolQueueLimit(1);
		final CountDownLatch running = new CountDownLatch(1);
		final CountDownLatch release = new CountDownLatch(1);
		sender.action = new Runnable() {
			@Override
			public void run() {
				running.countDown();
				try {
					release.await();
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
			}
		};
		sender.start();
		try {
			sender.request(new TestRequest());
			// Waiting until the action runs shows the first request has left the queue before the
			// second one arrives.
			assertTrue(running.await(5, TimeUnit.SECONDS));
			sender.request(new TestRequest());
			assertRequestFault(sender, "SystemBusy");
			FaultListener listener = new FaultListener();
			sender.request(new TestRequest(), listener);
			assertEquals("SystemBusy", listener.faults.poll().getCode());
		} finally {
			// Releases the blocked worker before stop, whether or not the assertions passed.
			release.countDown();
			sender.stop();
		}
	}

	@Test
	public void exceptionInRequestAsyncReachesListenerAsInternalError() throws Exception {
		TestSender sender = new TestSender("sender-failing");
		final IllegalStateException cause = new IllegalStateException("boom");
		sender.action = new Runnable() {
			@Override
			public void run() {
				// Throws one fixed exception object so the test can check that the same object
				// arrives as the fault's cause.
				throw cause;
			}
		};
		FaultListener listener = new FaultListener();
		sender.start();
		sender.request(new TestRequest(), listener);
		// Polled with a timeout because the exception happens on a pool thread after request has
		// returned.
		Fault fault = listener.faults.poll(5, TimeUnit.SECONDS);
		sender.stop();
		assertEquals("InternalError", fault.getCode());
		assertSame(cause, fault.getCause());
	}

	@Test
	public void systemPropertiesSizeThePool() throws Exception {
		// The properties are cleared before start yet still size the pool, so the sender reads
		// them when it is constructed.
		System.setProperty("thread_pool_core_size", "3");
		System.setProperty("thread_pool_queue_limit", "7");
		TestSender sender;
		try {
			sender = new TestSender("sender-sized");
		} finally {
			System.clearProperty("thread_pool_core_size");
			System.clearProperty("thread_pool_queue_limit");
		}
		sender.start();
		try {
			assertEquals(3, sender.getThreadPool().getCorePoolSize());
			// The pool is idle with an empty queue, so remaining capacity equals the queue limit
			// of 7.
			assertEquals(7, sender.getThreadPool().getQueue().remainingCapacity());
		} finally {
			sender.stop();
		}
	}

	/**
	 * Passes only when request throws a Fault with the given code; a normal return reaches fail,
	 * whose AssertionError is not caught here.
	 */
	private static void assertRequestFault(TestSender sender, String code) {
		try {
			sender.request(new TestRequest());
			fail("no fault");
		} catch (Fault f) {
			assertEquals(code, f.getCode());
		}
	}
}
