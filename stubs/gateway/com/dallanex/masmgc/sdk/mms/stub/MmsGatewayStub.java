/*
 * Stand-in for the MMS gateway, which cannot be reached from here: a small working replacement
 * for tests and local runs, not the gateway itself. It starts a real RocketMQ name server and
 * broker on loopback in this JVM and answers MmsClient's HTTP calls (/mms/login, /mms/submit)
 * for the accounts in mms-gateway-stub.properties; /mms/mo?apId=..&mobile=.. plays a phone that
 * replies. Reports and replies reach the SDK through the project's RocketMsgQService.
 */
package com.dallanex.masmgc.sdk.mms.stub;

import com.alibaba.rocketmq.broker.BrokerController;
import com.alibaba.rocketmq.common.BrokerConfig;
import com.alibaba.rocketmq.common.MQVersion;
import com.alibaba.rocketmq.common.TopicConfig;
import com.alibaba.rocketmq.common.constant.PermName;
import com.alibaba.rocketmq.common.namesrv.NamesrvConfig;
import com.alibaba.rocketmq.namesrv.NamesrvController;
import com.alibaba.rocketmq.remoting.netty.NettyClientConfig;
import com.alibaba.rocketmq.remoting.netty.NettyServerConfig;
import com.alibaba.rocketmq.remoting.protocol.RemotingCommand;
import com.alibaba.rocketmq.store.config.MessageStoreConfig;
import com.dallanex.mascloud.sdk.compat.module.rocketmq.RocketMsgQService;
import com.dallanex.mascloud.sdk.compat.util.JsonUtil;
import com.dallanex.masmgc.sdk.mms.compat.core.message.MimeData;
import com.dallanex.masmgc.sdk.mms.compat.core.message.ap.ApMmsDeliverReq;
import com.dallanex.masmgc.sdk.mms.compat.core.message.ap.ApMmsReportReq;
import com.dallanex.masmgc.sdk.mms.compat.core.message.ap.ApMmsSubmitReq;
import com.dallanex.masmgc.sdk.mms.compat.core.message.ap.ApMmsSubmitRsp;
import com.dallanex.masmgc.sdk.mms.compat.core.message.gw.GwMmsDeliverReq;
import com.dallanex.masmgc.sdk.mms.compat.core.message.gw.GwMmsReportReq;
import com.dallanex.masmgc.sdk.mms.compat.core.rocketmq.SDKMmsMsgSerializer;
import com.dallanex.masmgc.sdk.mms.compat.util.McMsgUtil;
import com.dallanex.masmgc.sdk.mms.message.MmsLoginReq;
import com.dallanex.masmgc.sdk.mms.message.MmsLoginRsp;
import com.dallanex.masmgc.sdk.mms.protocol.ApMmsSubmitReqCodec;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.commons.codec.binary.Base64;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MmsGatewayStub {

	private static final Logger logger = LoggerFactory.getLogger(MmsGatewayStub.class);

	public static final String TOPIC = "MSGQ_RSDK_MMS_MO";

	private static final String GW_ID = "stub-gw";

	private final Properties config;

	private final Map<String, Account> accounts = new HashMap<String, Account>();

	private NamesrvController namesrv;

	private BrokerController broker;

	private HttpServer httpServer;

	private RocketMsgQService msgQ;

	private final ApMmsSubmitReqCodec codec = new ApMmsSubmitReqCodec();

	/** Every submit decoded so far, for tests to look at. */
	private final List<ApMmsSubmitReq> submits = new CopyOnWriteArrayList<ApMmsSubmitReq>();

	private static final class Account {
		String apId;
		String secretKey;
		String ecId;
		List<String> signIds;
	}

	public MmsGatewayStub(Properties config) {
		this.config = config;
		for (String n : config.getProperty("accounts").split(",")) {
			Account a = new Account();
			a.apId = config.getProperty("account." + n + ".apId");
			a.secretKey = config.getProperty("account." + n + ".secretKey");
			a.ecId = config.getProperty("account." + n + ".ecId");
			a.signIds = Arrays.asList(config.getProperty("account." + n + ".signIds").split(","));
			accounts.put(a.apId, a);
		}
	}

	/**
	 * The settings shipped in mms-gateway-stub.properties.
	 */
	public static Properties loadConfig() throws Exception {
		Properties p = new Properties();
		InputStream in = MmsGatewayStub.class.getResourceAsStream("/mms-gateway-stub.properties");
		try {
			p.load(in);
		} finally {
			in.close();
		}
		return p;
	}

	public String getNamesrvAddr() {
		return "127.0.0.1:" + config.getProperty("namesrv.port");
	}

	public String getUrl() {
		return "http://localhost:" + config.getProperty("http.port");
	}

	public List<ApMmsSubmitReq> getSubmits() {
		return submits;
	}

	public void start() throws Exception {
		// As RocketMQ's own start scripts do: without it the name server reads the broker's
		// registration in the old format and serves no topic.
		System.setProperty(RemotingCommand.RemotingVersionKey, Integer.toString(MQVersion.CurrentVersion));
		String store = Files.createTempDirectory("mms-gateway-stub").toString();

		NamesrvConfig namesrvConfig = new NamesrvConfig();
		namesrvConfig.setKvConfigPath(store + "/namesrv/kvConfig.json");
		NettyServerConfig namesrvNetty = new NettyServerConfig();
		namesrvNetty.setListenPort(Integer.parseInt(config.getProperty("namesrv.port")));
		namesrv = new NamesrvController(namesrvConfig, namesrvNetty);
		namesrv.initialize();
		namesrv.start();

		BrokerConfig brokerConfig = new BrokerConfig();
		brokerConfig.setBrokerName("stub-broker");
		brokerConfig.setBrokerIP1("127.0.0.1");
		brokerConfig.setBrokerIP2("127.0.0.1");
		brokerConfig.setNamesrvAddr(getNamesrvAddr());
		NettyServerConfig brokerNetty = new NettyServerConfig();
		brokerNetty.setListenPort(Integer.parseInt(config.getProperty("broker.port")));
		MessageStoreConfig storeConfig = new MessageStoreConfig();
		storeConfig.setStorePathRootDir(store);
		storeConfig.setStorePathCommitLog(store + "/commitlog");
		storeConfig.setHaListenPort(brokerNetty.getListenPort() + 1);
		storeConfig.setMapedFileSizeCommitLog(16 * 1024 * 1024);
		storeConfig.setMapedFileSizeConsumeQueue(30000 * 20);
		storeConfig.setMaxHashSlotNum(10000);
		storeConfig.setMaxIndexNum(40000);
		broker = new BrokerController(brokerConfig, brokerNetty, new NettyClientConfig(), storeConfig);
		if (!broker.initialize()) {
			throw new IllegalStateException("broker failed to initialize");
		}
		TopicConfig topic = new TopicConfig(TOPIC, 4, 4, PermName.PERM_READ | PermName.PERM_WRITE);
		broker.getTopicConfigManager().updateTopicConfig(topic);
		broker.start();

		// The broker registers its topics with the name server a moment after it starts.
		long deadline = System.currentTimeMillis() + 60000;
		while (namesrv.getRouteInfoManager().pickupTopicRouteData(TOPIC) == null) {
			if (System.currentTimeMillis() > deadline) {
				throw new IllegalStateException("topic " + TOPIC + " not served by the name server");
			}
			Thread.sleep(200);
		}

		msgQ = new RocketMsgQService();
		msgQ.setNamesrvAddr(getNamesrvAddr());
		msgQ.setMsgSerializer(new SDKMmsMsgSerializer());
		msgQ.start();

		httpServer = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(config.getProperty("http.port"))), 0);
		httpServer.createContext("/mms/login", new Handler() {
			@Override
			String handle(String query, String body) throws Exception {
				return login(JsonUtil.fromJsonString(body, MmsLoginReq.class));
			}
		});
		httpServer.createContext("/mms/submit", new Handler() {
			@Override
			String handle(String query, String body) throws Exception {
				return submit(body);
			}
		});
		httpServer.createContext("/mms/mo", new Handler() {
			@Override
			String handle(String query, String body) throws Exception {
				return mo(query);
			}
		});
		httpServer.start();
		logger.info("MMS gateway stand-in ready at {}, name server {}", getUrl(), getNamesrvAddr());
	}

	public void stop() throws Exception {
		if (httpServer != null) {
			httpServer.stop(0);
		}
		if (msgQ != null) {
			msgQ.stop();
		}
		if (broker != null) {
			broker.shutdown();
		}
		if (namesrv != null) {
			namesrv.shutdown();
		}
	}

	private String login(MmsLoginReq req) {
		Account a = accounts.get(req.getApId());
		boolean ok = a != null && a.secretKey.equals(req.getSecretKey());
		logger.info("login apId = {}, ecName = {}, success = {}", req.getApId(), req.getEcName(), ok);
		MmsLoginRsp rsp = ok ? new MmsLoginRsp(true, null, getNamesrvAddr(), a.ecId) : new MmsLoginRsp(false, "UnAuth");
		return JsonUtil.toJsonString(rsp);
	}

	private String submit(String body) throws Exception {
		ApMmsSubmitReq req;
		try {
			req = codec.decode(body);
		} catch (Exception e) {
			logger.info("submit refused: {}", e.toString());
			return JsonUtil.toJsonString(new ApMmsSubmitRsp(false, "InvalidMessage"));
		}
		submits.add(req);
		Account a = accounts.get(req.getApId());
		List<String> parts = new ArrayList<String>();
		if (req.getMmsContent() != null) {
			for (MimeData d : req.getMmsContent().getContents()) {
				parts.add(d.getContentId());
			}
		}
		logger.info("submit apId = {}, ecId = {}, mobiles = {}, serviceId = {}, parts = {}, templateId = {}", req.getApId(),
				req.getProperty(McMsgUtil.EC_ID), req.getMobiles(), req.getServiceId(), parts, req.getProperty("templateId"));
		if (a == null || !a.secretKey.equals(req.getProperty(McMsgUtil.SECRET_KEY))) {
			return JsonUtil.toJsonString(new ApMmsSubmitRsp(false, "UnAuth"));
		}
		if (!a.signIds.contains(req.getServiceId())) {
			return JsonUtil.toJsonString(new ApMmsSubmitRsp(false, "IllegalSignId"));
		}
		if (req.isRegReport()) {
			for (String mobile : req.getMobiles()) {
				GwMmsReportReq r = new GwMmsReportReq();
				r.setGwId(GW_ID);
				r.setGwMsgId(req.getMsgId());
				r.setMobile(mobile);
				r.setDestId(req.getSrcId());
				r.setTimestamp(new Date());
				r.setDeliverd(true);
				r.setDeliverStatus("DELIVRD");
				r.setDeliverText("delivered");
				ApMmsReportReq report = new ApMmsReportReq();
				report.setReport(r);
				msgQ.send(TOPIC, a.ecId + ":" + a.apId, req.getMsgId(), report);
				logger.info("report published for {} msgId = {}", mobile, req.getMsgId());
			}
		}
		return JsonUtil.toJsonString(new ApMmsSubmitRsp(true, null));
	}

	private String mo(String query) throws Exception {
		Map<String, String> params = new HashMap<String, String>();
		for (String kv : (query == null ? "" : query).split("&")) {
			String[] p = kv.split("=", 2);
			params.put(p[0], p.length > 1 ? p[1] : "");
		}
		Account a = accounts.get(params.get("apId"));
		if (a == null) {
			return "unknown apId";
		}
		GwMmsDeliverReq d = new GwMmsDeliverReq();
		d.setGwId(GW_ID);
		d.setMobile(params.get("mobile"));
		d.setTimestamp(new Date());
		ApMmsDeliverReq deliver = new ApMmsDeliverReq();
		deliver.setDeliver(d);
		msgQ.send(TOPIC, a.ecId + ":" + a.apId, null, deliver);
		logger.info("mo published from {} to {}", d.getMobile(), a.apId);
		return "ok";
	}

	/**
	 * Bodies arrive as Base64 of the JSON text; answers are plain JSON.
	 */
	private abstract static class Handler implements HttpHandler {

		abstract String handle(String query, String body) throws Exception;

		@Override
		public void handle(HttpExchange exchange) {
			try {
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				InputStream in = exchange.getRequestBody();
				byte[] b = new byte[4096];
				int len;
				while ((len = in.read(b)) != -1) {
					baos.write(b, 0, len);
				}
				String body = new String(Base64.decodeBase64(baos.toByteArray()));
				byte[] answer = handle(exchange.getRequestURI().getRawQuery(), body).getBytes(StandardCharsets.UTF_8);
				exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
				exchange.sendResponseHeaders(200, answer.length);
				OutputStream out = exchange.getResponseBody();
				out.write(answer);
				out.close();
			} catch (Exception e) {
				logger.error("request {} failed", exchange.getRequestURI(), e);
				try {
					exchange.sendResponseHeaders(500, -1);
				} catch (Exception ignored) {
					// the exchange is closed below
				}
			} finally {
				exchange.close();
			}
		}
	}

	/**
	 * Runs until the process is stopped.
	 */
	public static void main(String[] args) throws Exception {
		final MmsGatewayStub stub = new MmsGatewayStub(loadConfig());
		stub.start();
		System.out.println("MMS gateway stand-in ready: " + stub.getUrl());
		Runtime.getRuntime().addShutdownHook(new Thread() {
			@Override
			public void run() {
				try {
					stub.stop();
				} catch (Exception e) {
					logger.error("", e);
				}
			}
		});
	}
}
