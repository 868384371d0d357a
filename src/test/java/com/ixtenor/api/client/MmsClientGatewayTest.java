/*
 * Drives MmsClient end to end against an MmsGatewayStub started once for the whole class in this
 * JVM. The tests cover login, the checks send makes before submitting anything, submission with
 * per-mobile reports, MO replies, sending from MM7 frames, sending from SMIL zips and the message
 * queue. The client is one instance whose login state carries from test to test, so each test logs
 * in first. Results that arrive later are gathered by polling with collect. Tests that read a
 * submit result first call getSubmitReport and drop its answer, so the result collected afterwards
 * is taken as their own.
 */
package com.ixtenor.api.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.calrelor.mars.kernel.core.message.Message;
import com.calrelor.mars.kernel.core.msgq.DelegateMsgQService;
import com.calrelor.mars.kernel.core.msgq.MsgListener;
import com.cmcc.mm7.vasp.message.MM7DeliverReq;
import com.cmcc.mm7.vasp.message.MM7DeliveryReportReq;
import com.cmcc.mm7.vasp.message.MM7RSRes;
import com.dallanex.mascloud.sdk.compat.module.rocketmq.RocketMsgQService;
import com.dallanex.masmgc.sdk.mms.compat.core.message.MimeData;
import com.dallanex.masmgc.sdk.mms.compat.core.message.ap.ApMmsDeliverReq;
import com.dallanex.masmgc.sdk.mms.compat.core.message.ap.ApMmsSubmitReq;
import com.dallanex.masmgc.sdk.mms.compat.core.message.gw.GwMmsDeliverReq;
import com.dallanex.masmgc.sdk.mms.compat.core.rocketmq.SDKMmsMsgSerializer;
import com.dallanex.masmgc.sdk.mms.compat.util.ApMmsSubmitReqWrap;
import com.dallanex.masmgc.sdk.mms.compat.util.McMsgUtil;
import com.dallanex.masmgc.sdk.mms.compat.util.MmsUtils;
import com.dallanex.masmgc.sdk.mms.stub.MmsGatewayStub;
import com.dallanex.masmgc.sdk.mms.temp.SdkTest;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * MmsClient as a user calls it, against the gateway stand-in started in this JVM.
 */
public class MmsClientGatewayTest {

	/**
	 * Shared by every test, so a logout in one test lasts until a later login.
	 */
	private static final MmsClient client = MmsClient.getInstance();

	private static MmsGatewayStub gateway;

	@BeforeClass
	public static void startGateway() throws Exception {
		// Started once for the class; its URL feeds every login, and its name server address feeds
		// the message queue test.
		gateway = new MmsGatewayStub(MmsGatewayStub.loadConfig());
		gateway.start();
	}

	@AfterClass
	public static void stopGateway() throws Exception {
		// The shared client is logged out before the gateway it talks to stops.
		client.logout();
		gateway.stop();
	}

	private static boolean login() {
		return client.login(gateway.getUrl(), "testAp", "testKey", "ecName");
	}

	/** SdkTest's request (res/mms.zip, sign id msign001, with reports) to these mobiles. */
	private static ApMmsSubmitReq newReq(String... mobiles) throws Exception {
		ApMmsSubmitReq req = SdkTest.newApMmsSubmitReq();
		req.setMobiles(Arrays.asList(mobiles));
		return req;
	}

	/** Collects from source until n items came, or a minute passed. */
	private static <T> List<T> collect(Callable<List<T>> source, int n) throws Exception {
		List<T> all = new ArrayList<T>();
		// A one-minute limit; when it runs out the list can hold fewer than n items.
		long deadline = System.currentTimeMillis() + 60000;
		// Stops once n or more items are gathered; one poll can add several, so the result can
		// exceed n.
		while (all.size() < n && System.currentTimeMillis() < deadline) {
			all.addAll(source.call());
			// Pauses 100 ms between polls, so the source is not called in a tight loop.
			Thread.sleep(100);
		}
		return all;
	}

	/**
	 * Reused by each test that waits for the submit result of its own send.
	 */
	private static final Callable<List<MM7RSRes>> submitReports = new Callable<List<MM7RSRes>>() {
		@Override
		public List<MM7RSRes> call() {
			return client.getSubmitReport();
		}
	};

	@Test
	public void loginAnswersBySecretKey() {
		assertTrue(login());
		client.logout();
		// A wrong secret key is refused.
		assertFalse(client.login(gateway.getUrl(), "testAp", "wrongKey", "ecName"));
		// Logging in again while already logged in also answers true.
		assertTrue(login());
		assertTrue(login());
	}

	@Test
	public void afterLogoutSendIsUnAuth() throws Exception {
		assertTrue(login());
		client.logout();
		// With no login, send returns the UnAuth constant instead of throwing; assertSame shows
		// that results are shared constant objects.
		assertSame(MmsClient.UnAuth, client.send(newReq("13910000000")));
		// Logs in again so the tests that follow start with a session.
		assertTrue(login());
	}

	@Test
	public void sendChecksBeforeAnythingIsSubmitted() throws Exception {
		assertTrue(login());
		// The submit count is taken first; every send below must be refused locally, leaving the
		// count unchanged.
		int submitted = gateway.getSubmits().size();
		assertSame(MmsClient.NoMobile, client.send(newReq()));
		// One more mobile than maxMobiles, built from consecutive eleven-digit numbers starting at
		// 13900000000.
		String[] many = new String[MmsClient.maxMobiles + 1];
		for (int i = 0; i < many.length; i++) {
			many[i] = String.valueOf(13900000000L + i);
		}
		assertSame(MmsClient.TooManyMobiles, client.send(newReq(many)));
		// The second number has only ten digits.
		assertSame(MmsClient.IllegalMobile, client.send(newReq("13910000000", "1391000000")));
		// The same number with and without the +86 prefix counts as a duplicate.
		assertSame(MmsClient.DupMobiles, client.send(newReq("13910000000", "+8613910000000")));

		ApMmsSubmitReq req = newReq("13910000000");
		// A subject made only of whitespace counts as no subject.
		req.setSubject(" ");
		assertSame(MmsClient.NoopSubject, client.send(req));
		req = newReq("13910000000");
		req.setServiceId("");
		assertSame(MmsClient.NoSignId, client.send(req));
		req = newReq("13910000000");
		req.getMmsContent().setContents(Collections.<MimeData> emptyList());
		assertSame(MmsClient.NoopContent, client.send(req));
		req = newReq("13910000000");
		// One part of maxLimit + 1 bytes is enough for TooLarge.
		req.getMmsContent().getContents().get(0).setContent(new byte[MmsClient.maxLimit + 1]);
		assertSame(MmsClient.TooLarge, client.send(req));
		req = newReq("13910000000");
		// A schedule time one minute in the past is refused.
		req.setScheduleTime(System.currentTimeMillis() - 60000);
		assertSame(MmsClient.IllegalSendTime, client.send(req));

		// Gives any submit that did slip through time to reach the gateway before the count is
		// compared.
		Thread.sleep(500);
		assertEquals(submitted, gateway.getSubmits().size());
	}

	@Test
	public void submitIsAcceptedAndReportedPerMobile() throws Exception {
		assertTrue(login());
		// Read and dropped before sending, so the result collected below is taken to belong to
		// this send.
		client.getSubmitReport();
		assertSame(MmsClient.SUCCESS, client.send(newReq("13910000001", "+8613910000002")));

		List<MM7RSRes> results = collect(submitReports, 1);
		assertEquals("MM1000", results.get(0).getStatusCode());

		// The last submit the gateway holds is taken as this test's own.
		ApMmsSubmitReq got = gateway.getSubmits().get(gateway.getSubmits().size() - 1);
		// The submit that reached the gateway carries EC_ID ec002, a value the test never set.
		assertEquals("ec002", got.getProperty(McMsgUtil.EC_ID));
		final String msgId = got.getMsgId();
		// Reports for other sends can be mixed in, so only those whose message id matches this
		// submit are kept.
		List<MM7DeliveryReportReq> reports = collect(new Callable<List<MM7DeliveryReportReq>>() {
			@Override
			public List<MM7DeliveryReportReq> call() {
				List<MM7DeliveryReportReq> mine = new ArrayList<MM7DeliveryReportReq>();
				for (MM7DeliveryReportReq r : client.getReport()) {
					if (msgId.equals(r.getMessageID())) {
						mine.add(r);
					}
				}
				return mine;
			}
		}, 2);
		assertEquals(2, reports.size());
		// Compared as sets because the two reports can arrive in either order; each recipient
		// keeps the form it was sent in, +86 included.
		assertEquals(new HashSet<String>(Arrays.asList("13910000001", "+8613910000002")),
				new HashSet<String>(Arrays.asList(reports.get(0).getRecipient(), reports.get(1).getRecipient())));
		assertEquals("1", reports.get(0).getMMStatus());
		assertEquals("421", reports.get(0).getSender());
	}

	@Test
	public void refusedSignIdIsReportedAsMM1010() throws Exception {
		assertTrue(login());
		client.getSubmitReport();
		ApMmsSubmitReq req = newReq("13910000000");
		// msign999 is a sign id the gateway refuses: send still answers SUCCESS, and the refusal
		// comes back later as MM1010 in the submit result.
		req.setServiceId("msign999");
		assertSame(MmsClient.SUCCESS, client.send(req));

		assertEquals("MM1010", collect(submitReports, 1).get(0).getStatusCode());
	}

	@Test
	public void replyReachesGetMO() throws Exception {
		assertTrue(login());
		// Requesting this gateway URL with an apId and a mobile produces an MO for that mobile;
		// only the request matters, so the body is closed unread.
		InputStream in = new URL(gateway.getUrl() + "/mms/mo?apId=testAp&mobile=13910000009").openStream();
		in.close();

		List<MM7DeliverReq> mo = collect(new Callable<List<MM7DeliverReq>>() {
			@Override
			public List<MM7DeliverReq> call() {
				return client.getMO();
			}
		}, 1);
		assertEquals("13910000009", mo.get(0).getRecipient());
	}

	@Test
	public void mm7WithFramesReachesGatewayWithPartsAndSmil() throws Exception {
		assertTrue(login());
		client.getSubmitReport();
		// Sends the frames built by MmsClientTest.newMM7 through the MM7 overload of send.
		assertSame(MmsClient.SUCCESS, client.send("testAp", MmsClientTest.newMM7(client), null));

		assertEquals("MM1000", collect(submitReports, 1).get(0).getStatusCode());
		ApMmsSubmitReq got = gateway.getSubmits().get(gateway.getSubmits().size() - 1);
		List<MimeData> parts = got.getMmsContent().getContents();
		// Six parts: the frames' files first and the SMIL last, as the checks on indexes 0, 3 and
		// 5 show.
		assertEquals(6, parts.size());
		assertEquals("t.txt", parts.get(0).getContentId());
		assertEquals("v.rm", parts.get(3).getContentId());
		assertTrue(parts.get(5).getContentId().endsWith(".smil"));
	}

	@Test
	public void sendSmilChecksTheZip() throws Exception {
		assertTrue(login());
		String[] to = new String[] { "13910000000" };
		File dir = Files.createTempDirectory("smil-test").toFile();
		// This SMIL names b.jpeg, a part that the zip built with it does not contain.
		MimeData smil = ApMmsSubmitReqWrap.buildMimeData("a.smil",
				"<smil><body><par><img src=\"b.jpeg\"/></par></body></smil>".getBytes("US-ASCII"));
		MimeData text = ApMmsSubmitReqWrap.buildMimeData("a.txt", "a".getBytes("UTF-8"));
		// Three zips: SMIL pointing at a missing part, no SMIL at all, and a non-ASCII file name
		// referenced from UTF-8 SMIL.
		File noPart = new File(dir, "nopart.zip");
		Files.write(noPart.toPath(), MmsUtils.encode(Arrays.asList(smil, text)));
		File noSmil = new File(dir, "nosmil.zip");
		Files.write(noSmil.toPath(), MmsUtils.encode(Arrays.asList(text)));
		File chinese = new File(dir, "chinese.zip");
		Files.write(chinese.toPath(), MmsUtils.encode(Arrays.asList(ApMmsSubmitReqWrap.buildMimeData("a.smil",
				"<smil><body><par><text src=\"\u6587.txt\"/></par></body></smil>".getBytes("UTF-8")),
				ApMmsSubmitReqWrap.buildMimeData("\u6587.txt", "a".getBytes("UTF-8")))));

		// A missing file gives NoZip, a SMIL whose referenced part is absent gives NoSmil, and a
		// zip without SMIL gives UnZipError.
		assertSame(MmsClient.NoZip, client.sendSmil("subject", to, "msign001", new File(dir, "missing.zip").getPath()));
		assertSame(MmsClient.NoSmil, client.sendSmil("subject", to, "msign001", noPart.getPath()));
		assertSame(MmsClient.UnZipError, client.sendSmil("subject", to, "msign001", noSmil.getPath()));
		assertSame(MmsClient.SUCCESS, client.sendSmil("subject", to, "msign001", chinese.getPath()));
		// res/mms.zip is resolved against the working directory.
		assertSame(MmsClient.SUCCESS, client.sendSmil("subject", to, "msign001", "res/mms.zip"));
	}

	@Test
	public void msgQServiceDeliversToSubscribersUntilUnsubscribe() throws Exception {
		// A RocketMQ-based queue using the gateway's name server, with the SDK serializer so an
		// ApMmsDeliverReq can be read back on receipt.
		RocketMsgQService rmq = new RocketMsgQService();
		rmq.setNamesrvAddr(gateway.getNamesrvAddr());
		rmq.setMsgSerializer(new SDKMmsMsgSerializer());
		rmq.start();
		DelegateMsgQService service = DelegateMsgQService.getInstance();
		// Installed as the delegate, so every subscribe, send and unsubscribe below goes to this
		// queue.
		service.setDelegate(rmq);
		final BlockingQueue<Message> got = new LinkedBlockingQueue<Message>();
		try {
			service.subscribe("msgq_test", MmsGatewayStub.TOPIC, "tagA", new MsgListener() {
				@Override
				public void msgReceived(Message m) {
					got.add(m);
				}
			});
			service.send(MmsGatewayStub.TOPIC, "tagA", "k1", deliver("13910000001"));
			// Waits up to a minute for the listener thread to hand the message over.
			Message m = got.poll(60, TimeUnit.SECONDS);
			assertEquals("13910000001", ((ApMmsDeliverReq) m).getDeliver().getMobile());

			service.unsubscribe("msgq_test", MmsGatewayStub.TOPIC, "tagA");
			service.send(MmsGatewayStub.TOPIC, "tagA", "k2", deliver("13910000002"));
			// After unsubscribe, a second send must not arrive within ten seconds.
			assertNull(got.poll(10, TimeUnit.SECONDS));
		} finally {
			// Stops the queue whether or not the assertions passed.
			rmq.stop();
		}
	}

	/**
	 * Builds an MO message that carries only a mobile, which is all the receiving check reads.
	 */
	private static ApMmsDeliverReq deliver(String mobile) {
		GwMmsDeliverReq d = new GwMmsDeliverReq();
		d.setMobile(mobile);
		ApMmsDeliverReq m = new ApMmsDeliverReq();
		m.setDeliver(d);
		return m;
	}
}
