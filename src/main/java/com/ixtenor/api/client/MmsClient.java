/*
 * Client for submitting multimedia messages to an HTTP gateway and collecting the results that
 * come back. `login` posts credentials, keeps the returned message-queue address and EC id, and
 * subscribes to that queue. `send` validates a request, stamps it with the account identity and
 * hands it to a bounded thread pool. Worker tasks post the request and buffer the outcome, while
 * queue callbacks buffer delivery reports and inbound messages. Callers poll the three buffers
 * with `getSubmitReport`, `getReport` and `getMO`, each guarded by its own lock.
 */
package com.ixtenor.api.client;

import com.ixtenor.api.pojo.MM7;
import com.ixtenor.api.pojo.MM7Frame;
import com.cmcc.mm7.vasp.message.MM7DeliverReq;
import com.cmcc.mm7.vasp.message.MM7DeliveryReportReq;
import com.cmcc.mm7.vasp.message.MM7RSRes;
import com.calrelor.mars.kernel.core.message.Message;
import com.calrelor.mars.kernel.core.msgq.MsgListener;
import com.dallanex.mascloud.sdk.compat.module.rocketmq.RocketMsgQService;
import com.dallanex.mascloud.sdk.compat.transport.http.HttpClientHolder;
import com.dallanex.mascloud.sdk.compat.transport.http.HttpUtil;
import com.dallanex.mascloud.sdk.compat.util.JsonUtil;
import com.dallanex.mascloud.sdk.compat.util.MarsMsgUtil;
import com.dallanex.mascloud.sdk.compat.util.MixUtil;
import com.dallanex.mascloud.sdk.compat.util.MobileSection;
import com.dallanex.mascloud.sdk.compat.util.NamedThreadFactory;
import com.dallanex.masmgc.sdk.mms.common.Smil;
import com.dallanex.masmgc.sdk.mms.compat.core.message.MimeData;
import com.dallanex.masmgc.sdk.mms.compat.core.message.ap.ApMmsDeliverReq;
import com.dallanex.masmgc.sdk.mms.compat.core.message.ap.ApMmsReportReq;
import com.dallanex.masmgc.sdk.mms.compat.core.message.ap.ApMmsSubmitReq;
import com.dallanex.masmgc.sdk.mms.compat.core.message.ap.ApMmsSubmitRsp;
import com.dallanex.masmgc.sdk.mms.compat.core.message.gw.GwMmsReportReq;
import com.dallanex.masmgc.sdk.mms.compat.core.rocketmq.SDKMmsMsgSerializer;
import com.dallanex.masmgc.sdk.mms.compat.util.ApMmsSubmitReqWrap;
import com.dallanex.masmgc.sdk.mms.compat.util.McMsgUtil;
import com.dallanex.masmgc.sdk.mms.compat.util.MmsUtils;
import com.dallanex.masmgc.sdk.mms.compat.util.MsgId;
import com.dallanex.masmgc.sdk.mms.message.MmsLoginReq;
import com.dallanex.masmgc.sdk.mms.message.MmsLoginRsp;
import com.dallanex.masmgc.sdk.mms.protocol.ApMmsSubmitReqCodec;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.lang.StringUtils;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.entity.ContentType;
import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MmsClient {
	private static final Logger logger = LoggerFactory.getLogger(MmsClient.class);

	/**
	 * Upper bound on recipients in one request, enforced by send.
	 */
	public static final int maxMobiles = 5_000;
	/**
	 * Cap on buffered delivery reports and on buffered inbound messages; entries arriving while a
	 * buffer is full are dropped.
	 */
	public static final int maxQueueSize = 200_000;
	public static final String timeFormat = "yyyy-MM-dd HH:mm:ss";
	/**
	 * Largest content length send accepts for a request that carries its own content rather than a
	 * template.
	 */
	public static final int maxLimit = 200_000;
	/**
	 * Property key under which a template id is stored on a request; a non-empty value makes send
	 * skip the content checks.
	 */
	public static final String templateId = "templateId";

	/**
	 * Every result constant is a two-entry map with keys RET_CODE and RET_MSG built by newRet.
	 * Callers receive these shared instances.
	 */
	public static final Map<String, String> SUCCESS = newRet("MM1000", "提交成功");
	public static final Map<String, String> NoopSubject = newRet("MM1001","彩信主题为空");	
	public static final Map<String, String> NoopContent = newRet("MM1002","彩信内容为空");	
	public static final Map<String, String> IllegalSendTime = newRet("MM1003","定时发送时间不能小于当前时间");
	public static final Map<String, String> IllegalMobile = newRet("MM1004","手机号码不合法");
	public static final Map<String, String> ErrGlobalBlackList = newRet("MM1005","手机号码位于黑名单");	
	public static final Map<String, String> DupMobiles = newRet("MM1006","存在重复的手机号码");
	public static final Map<String, String> TooManyMobiles = newRet("MM1007","最多不能超过5000号码发送");
	public static final Map<String, String> NoStringMobile = newRet("MM1008","手机号码不是字符串数组");
	public static final Map<String, String> NoSignId = newRet("MM1009","网关签名为空");
	public static final Map<String, String> IllegalSignId = newRet("MM1010","通道不可用，或者签名错误");
	public static final Map<String, String> NoOtSign = newRet("MM1011","无异网通道,不支持异网发送");
	public static final Map<String, String> NoopTempId = newRet("MM1012","彩信模板ID错误或者不存在");
	public static final Map<String, String> TemplateNotAudited = newRet("MM1013","您使用的模板未通过审核！");
	public static final Map<String, String> SuccessSubmitted2Queue = newRet("MM1014","成功提交至彩信发送内存队列");
	public static final Map<String, String> JmsConnectException = newRet("MM1015","JMS链接异常");
	public static final Map<String, String> EcfailSend = newRet("MM1016","EC侧可能已经删除该彩信，发送失败");
	public static final Map<String, String> UnZipError = newRet("MM1017","解析ZIP包失败");
	public static final Map<String, String> NoMobile = newRet("MM1018","手机号码存在空字符串");
	public static final Map<String, String> TooLarge = newRet("MM1019","彩信过大，需限制在90k以内");
	public static final Map<String, String> NoSmil = newRet("MM1020","smil文件路径在ZIP包中找不到对应的文件");
	public static final Map<String, String> NoZip = newRet("MM1021","附件中未找到smil文件");
	public static final Map<String, String> UnAuth = newRet("MM1022","未授权");
	public static final Map<String, String> ThreadPoolBusiz = newRet("MM1023","线程池忙");
	public static final Map<String, String> ConflictSignId = newRet("MM1024","签名编码与用户信息冲突");
	public static final Map<String, String> InternalError = newRet("MM9999","其它错误");

	/**
	 * Lookup from gateway response codes to result maps, used by getCode and getMsg when a submit
	 * fails. Keys are constant names such as "NoOtSign", not the MM codes.
	 */
	public final static Map<String, Map<String, String>> maps = new HashMap<String, Map<String,String>>();
	static {
		maps.put("IllegalSignId", IllegalSignId);
		maps.put("ErrGlobalBlackList", ErrGlobalBlackList);
		maps.put("TooManyMobiles", TooManyMobiles);
		maps.put("NoSignId", NoSignId);
		maps.put("ConflictSignId", ConflictSignId);
		maps.put("NoOtSign", NoOtSign);
	}

	/**
	 * Returns the RET_MSG of the registered result, or null when the code is not registered.
	 * Example: "NoOtSign" yields the MM1011 message, while "X42" yields null.
	 */
	public static String getMsg(String code) {
		Map<String, String> map = maps.get(code);
		if (map == null) {
			return null;
		}
		for (String key : map.keySet()) {
			if("RET_MSG".equals(key)){
				return map.get(key);
			}
		}
		return null;
	}

	/**
	 * Unlike getMsg, an unregistered code is returned unchanged. Example: "NoOtSign" gives
	 * "MM1011" and "X42" gives "X42".
	 */
	public static String getCode(String code) {
		Map<String, String> map = maps.get(code);
		if (map == null) {
			return code;
		}
		for (String key : map.keySet()) {
			if("RET_CODE".equals(key)){
				return map.get(key);
			}
		}
		return null;
	}

	private String apId;
	private String apSecretKey;
	private String ecName;
	private String ecId;
	private String postUrl;
	private String sdkMqAddr;
	/**
	 * Message-queue service that receives delivery reports and inbound messages. It is configured
	 * and started in initMsgQ and stopped in closeMsgQ.
	 */
	private RocketMsgQService rmq = new RocketMsgQService();
	/**
	 * Gate checked by send. It is set only after the queue subscription succeeds and cleared first
	 * in logout, so no new submits are accepted while the queue is down.
	 */
	private AtomicBoolean logined = new AtomicBoolean(false);
	private ApMmsSubmitReqCodec submitCodec = new ApMmsSubmitReqCodec();
	/**
	 * Result buffers filled by worker threads and queue callbacks and drained by the get methods.
	 * Each list is replaced or read only while holding its own lock.
	 */
	private List<MM7RSRes> rspQueue = new ArrayList<>();
	private List<MM7DeliveryReportReq> rptQueue = new ArrayList<>();
	private List<MM7DeliverReq> dvrQueue = new ArrayList<>();
	private Lock rspLock = new ReentrantLock();
	private Lock rptLock = new ReentrantLock();
	private Lock dvrLock = new ReentrantLock();
	/**
	 * Core and maximum size are both twice the processor count, for example 8 threads on 4 cores.
	 * The queue holds 10240 waiting tasks, and further submissions are rejected.
	 */
	private int poolSize = Runtime.getRuntime().availableProcessors()*2;
	private int maxJobs = 1024*10;
	private ThreadPoolExecutor nThreadPool = new ThreadPoolExecutor(poolSize, poolSize, 0L, TimeUnit.SECONDS, new ArrayBlockingQueue<Runnable>(maxJobs), new NamedThreadFactory("thread-sendDmms"));

	static {
		// Runs once at class load to set 30-second timeouts on the shared HTTP client used by
		// doLogin and doSubmit. A failure is only logged.
		try {
			HttpClientHolder.getInstance().setConnTimeout(30000);
			HttpClientHolder.getInstance().setRequestTimeout(30000);
			HttpClientHolder.getInstance().afterPropertiesSet();
		} catch (Exception e) {
			logger.error("", e);
		}
	}
	
	/**
	 * Holder class, so the singleton is created on the first getInstance call and class
	 * initialisation makes it thread-safe.
	 */
	private static final class InstanceHolder {
		public static final MmsClient instance = new MmsClient();
	}
	
	public static final MmsClient getInstance() {
		return InstanceHolder.instance;
	}
	
	private MmsClient() {

	}

	/**
	 * Serialised on this instance. If the client is already logged in, it returns true without
	 * checking the new arguments. Account fields are stored only after a successful response with
	 * a non-blank queue address. Fresh buffers are installed before initMsgQ so that callbacks
	 * land in them. Any exception, including one from the subscription, returns false and leaves
	 * logined unset.
	 */
	public boolean login(String url, String userAccount, String password, String ecname) {
		synchronized (this) {
			if(logined.get()) {
				logger.error("user lgoined already");
				return true;
			}

			MmsLoginReq req = new MmsLoginReq();
			req.setApId(userAccount);
			req.setSecretKey(password);
			req.setEcName(ecname);
			try {
				MmsLoginRsp rsp = doLogin(url, req);
				if(!rsp.isSuccess())
					return false;
				if(StringUtils.isBlank(rsp.getMqAddr())) {
					logger.error("not found mqaddr in loginrsp");
					return false;
				}
				this.apId = userAccount;
				this.apSecretKey = password;
				this.ecName = ecname;
				this.postUrl = url;
				this.sdkMqAddr = rsp.getMqAddr();
				this.ecId = rsp.getEcId();
				this.rspQueue = new ArrayList<>();
				this.rptQueue = new ArrayList<>();
				this.dvrQueue = new ArrayList<>();
				initMsgQ();
				this.logined.set(true);
				return true;
			} catch (Exception e) {
				logger.error("", e);
			}

			return false;
		}
	}

	/**
	 * Clearing logined first stops send from accepting work before the queue closes. Tasks already
	 * in the pool keep running and may add results after the clear. All three locks are taken in a
	 * fixed order and released in reverse.
	 */
	public void logout() {
		synchronized (this) {
			this.logined.set(false);
			try {
				closeMsgQ();
			} catch (Exception e) {
				logger.error("", e);
			}
			rspLock.lock();
			rptLock.lock();
			dvrLock.lock();
			try {
				rspQueue.clear();
				rptQueue.clear();
				dvrQueue.clear();
			} finally {
				dvrLock.unlock();
				rptLock.unlock();
				rspLock.unlock();
			}
		}
	}

	//for java MM7
	public Map<String, String> send(String account, MM7 message, String extra) {
		// Converts the MM7 model and applies the same validation and asynchronous submit as the
		// request overload.
		ApMmsSubmitReq req = MM72ApMmsSubmitReq(message);

		return send(req);
	}

	/**
	 * Reads the whole file into memory and decodes it into MIME parts. A missing file returns
	 * NoZip, and any other read error returns InternalError.
	 */
	public Map<String, String> sendSmil(String subject, String[] to, String signa, String smilLocation) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		BufferedInputStream bis = null;
		try {
			bis = new BufferedInputStream(new FileInputStream(smilLocation));
			byte[] b = new byte[1024];
			int len = 0;
			while((len = bis.read(b)) != -1) {
				baos.write(b, 0, len);
			}
		} catch (FileNotFoundException e) {
			return NoZip;
		} catch(Exception e) {
			logger.error("", e);
			return InternalError;
		} finally {
			MixUtil.safeClose(bis);
		}
		
		try {
			List<MimeData> list = MmsUtils.decode(baos.toByteArray());

			String smil = "";
			Map<String, String> map = new HashMap<String, String>();
			for (MimeData li : list) {
				// The part whose content id ends in ".smil" (case-insensitive) supplies the layout
				// text, and if there are several, the last one wins. Every other part is recorded
				// by content id so that references can be checked.
				if (li.getContentId().toLowerCase().endsWith(".smil")) {
					smil = new String(li.getContent(), "UTF-8");
				} else {
					map.put(li.getContentId(), li.getContentId());
				}
			}

			// Any failure from here on, such as unparsable layout text or a body without children,
			// is reported as UnZipError.
			Document document = DocumentHelper.parseText(smil);
			document.setXMLEncoding("UTF-8");
			Element rootElement = document.getRootElement();
			Element element = rootElement.element("body");
			List<Element> elements = element.elements();
			// every src referenced by the smil body must exist in the package
			for (Element e : elements) {
				List<Element> elements1 = e.elements();
				for (Element es : elements1) {
					String src = es.attributeValue("src");
					if (map.get(src) == null) {
						return NoSmil;
					}
				}
			}
			
			// All decoded parts, including the layout part, become the request content. Recipient,
			// subject and signature checks happen in send.
			ApMmsSubmitReq req = ApMmsSubmitReqWrap.setApMmsSubmitReq(null, Arrays.asList(to), subject, list, null, signa, null, false, 0L, 0L, 0L);
			return send(req);
		} catch(Exception e) {
			logger.error("", e);
			return UnZipError;
		}
	}

	/**
	 * Checks run in order and the first failure is returned. The order is: login, recipients
	 * present, at most 5000 recipients, each number valid, no duplicates, subject, signature, then
	 * content when no template is set, then schedule time.
	 */
	public Map<String, String> send(ApMmsSubmitReq req) {
		if(!logined.get())
			return UnAuth;

		if (req.getMobiles() == null) {
			return NoMobile;
		}
		if (req.getMobiles().size() == 0) {
			return NoMobile;
		}

		if (req.getMobiles().size() > maxMobiles) {
			return TooManyMobiles;
		} 

		// Numbers are compared after MarsMsgUtil removes the prefix. Example: three recipients,
		// two of which normalise to the same number, give a set of 2 against a list of 3, so the
		// result is DupMobiles.
		Set<String> mbSet = new HashSet<>();
		for (String mobile : req.getMobiles()) {
			if(!MobileSection.getInstance().isMobile(mobile)) {
				return IllegalMobile;
			}
			mbSet.add(MarsMsgUtil.getNoPrefixMobileNumber(mobile));
		}
		if(mbSet.size() != req.getMobiles().size()) {
			return DupMobiles;
		}

		if (StringUtils.isBlank(req.getSubject())) {
			return NoopSubject;
		}

		if (StringUtils.isBlank(req.getServiceId())) {
			return NoSignId;
		}

		if (req.getProperty(templateId) == null || req.getProperty(templateId).equals("")) {
			if (req.getMmsContent() == null || req.getMmsContent().getContents() == null
					|| req.getMmsContent().getContents().size() == 0) {
				return NoopContent;
			}

			if (req.getMmsContent().getContentLength() > maxLimit) {
				return TooLarge;
			}
		}

		// A schedule time of 0 means send immediately. Any other value is epoch milliseconds and
		// must be later than now, checked to the second.
		if (req.getScheduleTime() != 0) {
			if (!validateParam(new Date(req.getScheduleTime()))) {
				return IllegalSendTime;
			}
		}

		// Each accepted request gets the logged-in account id, a fresh request id, and the secret
		// key, EC id and SDK marker in its extended properties.
		req.setApId(apId);
		req.setApReqId(MsgId.getInstance().newStringMsgId());
		McMsgUtil.setSecretKey(req.getExtProps(), apSecretKey);
		McMsgUtil.setEcId(req.getExtProps(), ecId);
		McMsgUtil.setSDKSubmit(req.getExtProps());
		try {
			// SUCCESS only means the task was queued. The gateway's answer arrives later through
			// getSubmitReport. When both the pool and its queue are full, execute throws and
			// ThreadPoolBusiz is returned.
			nThreadPool.execute(new SubmitTask(req));
		} catch(RejectedExecutionException e) {
			return ThreadPoolBusiz;
		}

		return SUCCESS;
	}

	/**
	 * Runs on a pool thread and always adds exactly one MM7RSRes per request. Gateway failures and
	 * exceptions are turned into status codes instead of being thrown.
	 */
	public final class SubmitTask implements Runnable {
		private ApMmsSubmitReq submit;
		public SubmitTask(ApMmsSubmitReq submit) {
			this.submit = submit;
		}

		@Override
		public void run() {
			MM7RSRes res = null;
			try {
				ApMmsSubmitRsp rsp = doSubmit(postUrl, submit);
				res = new MM7RSRes();
				if(rsp.isSuccess()) {
					res.setStatusCode(MmsClient.SUCCESS.get("RET_CODE"));
					res.setStatusText(MmsClient.SUCCESS.get("RET_MSG"));
				} else {
					// The gateway's rspcod is used as a key into maps, so the status comes from
					// the entry registered under that code; an unregistered code is passed on as is.
					res.setStatusCode(getCode(rsp.getRspcod()));
					res.setStatusText(getMsg(rsp.getRspcod()));
				}
			} catch(Exception e) {
				res = new MM7RSRes();
				res.setStatusCode(MmsClient.InternalError.get("RET_CODE"));
				res.setStatusText(MmsClient.InternalError.get("RET_MSG"));
			}
	
			rspLock.lock();
			try{
				rspQueue.add(res);
			} finally {
				rspLock.unlock();
			}
		}
	}

	/**
	 * Hands back everything gathered so far and puts a new empty list in its place under the lock.
	 * Each result is therefore returned once, the caller owns the returned list, and the result is
	 * empty rather than null when nothing arrived.
	 */
	public List<MM7RSRes> getSubmitReport() {
		rspLock.lock();
		try {
			List<MM7RSRes> list = rspQueue;
			rspQueue = new ArrayList<>();
			return list;
		} finally {
			rspLock.unlock();
		}
	}

	public List<MM7DeliveryReportReq> getReport() {
		rptLock.lock();
		try {
			List<MM7DeliveryReportReq> list = rptQueue;
			rptQueue = new ArrayList<>();
			return list;
		} finally {
			rptLock.unlock();
		}
	}

	public List<MM7DeliverReq> getMO() {
		dvrLock.lock();
		try {
			List<MM7DeliverReq> list = dvrQueue;
			dvrQueue = new ArrayList<>();
			return list;
		} finally {
			dvrLock.unlock();
		}
	}

	/**
	 * Convenience factories that only forward to the matching MM7 constructors.
	 */
	public MM7 createMM7(String subject, String[] mobiles, String signa) {
		return new MM7(subject, mobiles, signa);
	}

	public MM7 createMM7(String subject, String[] mobiles, String signa,
			Date timer) {
		return new MM7(subject, mobiles, signa, timer);
	}

	public MM7 createMM7(String subject, String[] mobiles, String signa,
			String tempId) {
		return new MM7(subject, mobiles, signa, tempId);
	}

	public MM7 createMM7(String subject, String[] mobiles, String signa,
			Date timer, String tempId) {
		return new MM7(subject, mobiles, signa, timer, tempId);
	}

	/**
	 * Delivery reports are always requested and the source id is set to empty. A schedule time is
	 * copied only when the message has a timer.
	 */
	public ApMmsSubmitReq MM72ApMmsSubmitReq(MM7 message) {
		ApMmsSubmitReq req = new ApMmsSubmitReq();
		req.setMobiles(Arrays.asList(message.getTo()));
		req.setRegReport(true);
		req.setSubject(message.getSubject());
		req.setServiceId(message.getSignNo());
		req.setSrcId("");

		Date scheduleTime = message.getTimeDate();
		if (scheduleTime != null) {
			req.setScheduleTime(scheduleTime.getTime());
		}

		String tempId = message.getTempId();

		// Without a template, content is built from the frames. With a template, only the template
		// property is set and no content is attached.
		if (StringUtils.isBlank(tempId)) {
			List<MM7Frame> frames = message.getList();
			if (frames.size() > 0) {
				List<MimeData> l = new ArrayList<MimeData>();
				for (int i = 0; i < frames.size(); i++) {
					MM7Frame f = frames.get(i);
					List<String> typeSort = f.getTypeSort();

					// Parts follow each frame's typeSort order. Only .txt, .jpeg/.jpg, .rm and .mid are
					// accepted; others are logged and skipped.
					for (int j = 0; j < typeSort.size(); j++) {
						String fileName = typeSort.get(j);
						if (fileName.toLowerCase().endsWith(".txt")) {
							l.add(ApMmsSubmitReqWrap.buildMimeData(fileName, f.getText()));
						} else if (fileName.toLowerCase().endsWith(".jpeg") || fileName.toLowerCase().endsWith(".jpg")) {
							l.add(ApMmsSubmitReqWrap.buildMimeData(fileName, f.getImage()));
						} else if (fileName.toLowerCase().endsWith(".rm")) {
							l.add(ApMmsSubmitReqWrap.buildMimeData(fileName, f.getVideo()));	
						} else if (fileName.toLowerCase().endsWith(".mid")) {
							l.add(ApMmsSubmitReqWrap.buildMimeData(fileName, f.getAudio()));
						} else {
							logger.error("illegal file type {}", fileName);
						}
					}
				}

				// The generated layout part gets separate random ids for content id and location.
				// If Smil.makeSmil fails, the error is logged and the part is still added without
				// content.
				MimeData mimedata = new MimeData();
				mimedata.setContentId(MixUtil.uuid() + ".smil");
				mimedata.setContentType("application/smil");
				mimedata.setContentLocation(MixUtil.uuid() + ".smil");
				try {
					mimedata.setContent(new Smil().makeSmil(frames));
				} catch (Exception e) {
					logger.error("Smil.makeSmil() Conversion exception:{}", e);
				}
				l.add(mimedata);

				req.setMmsContent(ApMmsSubmitReqWrap.setMmsContent(l));
				return req;
			}
		} else {
			req.setProperty(templateId, message.getTempId());
		}

		// Reached with a template, or with no template and no frames, in which case no content is
		// set.
		return req;
	}

	/**
	 * Listener and serializer are set before start so that the first delivered message is already
	 * handled. The subscription strings are built from ecId and apId from the login response.
	 */
	private void initMsgQ() throws Exception {
		rmq.setNamesrvAddr(sdkMqAddr);
		rmq.setDefaultMsgListener(new SDKMessageListener());
		rmq.setMsgSerializer(new SDKMmsMsgSerializer());
		rmq.start();
		// sub as ec
		rmq.subscribe(ecId + "_" + apId, "MSGQ_RSDK_MMS_MO", ecId + ":" + apId);
	}

	/**
	 * Uses the same strings as initMsgQ, so ecId and apId must still hold the values from login.
	 */
	private void closeMsgQ() throws Exception {
		// sub as ec
		rmq.unsubscribe(ecId + "_" + apId, "MSGQ_RSDK_MMS_MO", ecId + ":" + apId);
		rmq.stop();
	}

	/**
	 * The request JSON is Base64-encoded (bytes from the platform default charset) and posted as
	 * the body. A non-200 status or an empty body is logged and thrown. The response is always
	 * closed.
	 */
	private MmsLoginRsp doLogin(String baseUrl, MmsLoginReq req) throws Exception {
		String url = MixUtil.mergeUrl(baseUrl, "/mms/login");
		CloseableHttpResponse resp = null;
		try {
			String reqText = JsonUtil.toJsonString(req);
			String encode = Base64.encodeBase64String(reqText.getBytes());
			resp = HttpUtil.post(url, encode, ContentType.APPLICATION_JSON);
			if(resp.getStatusLine().getStatusCode() != 200) {
				logger.error("login to {} exception, code = {}", url, resp.getStatusLine().getStatusCode());
				throw new Exception();
			}

			String respText = HttpUtil.readHttpResponse(resp);
			if(StringUtils.isBlank(respText)) {
				logger.error("not found loginrsp data");
				throw new Exception();
			}
			logger.info("loginrsp\t{}", respText);
			return JsonUtil.fromJsonString(respText, MmsLoginRsp.class);
		} catch (Exception e) {
			logger.error("login to {} exception, error = ", url, e);
			throw e;
		} finally {
			MixUtil.safeClose(resp);
		}
	}

	/**
	 * Same transport as doLogin, but the body is built by the submit codec and posted to the
	 * submit path. Errors are rethrown so that SubmitTask can map them to InternalError.
	 */
	private ApMmsSubmitRsp doSubmit(String baseUrl, ApMmsSubmitReq req) throws Exception {
		String url = MixUtil.mergeUrl(baseUrl, "/mms/submit");
		CloseableHttpResponse resp = null;
		try {
			String reqText = submitCodec.encode(req);
			String encode = Base64.encodeBase64String(reqText.getBytes());
			resp = HttpUtil.post(url, encode, ContentType.APPLICATION_JSON);
			if(resp.getStatusLine().getStatusCode() != 200) {
				logger.error("submit to {} exception, code = {}", url, resp.getStatusLine().getStatusCode());
				throw new Exception();
			}

			String respText = HttpUtil.readHttpResponse(resp);
			if(StringUtils.isBlank(respText)) {
				logger.error("not found submitrsp data");
				throw new Exception();
			}
			logger.info("MM7SubmitRsp\t{}", respText);
			return JsonUtil.fromJsonString(respText, ApMmsSubmitRsp.class);
		} catch (Exception e) {
			logger.error("submit to {} exception, error = ", url, e);
			throw e;
		} finally {
			MixUtil.safeClose(resp);
		}
	}

	private static final Map<String, String> newRet(String rspcod, String rspmsg) {
		Map<String, String> m = new HashMap<String, String>(2);
		m.put("RET_CODE", rspcod);
		m.put("RET_MSG", rspmsg);

		return m;
	}

	/**
	 * Called by the queue service for each incoming message and dispatched by runtime type. Other
	 * types are only logged.
	 */
	private final class SDKMessageListener implements MsgListener {
		@Override
		public void msgReceived(Message m) {
			if(m instanceof ApMmsReportReq) {
				processReport((ApMmsReportReq)m);
			} else if(m instanceof ApMmsDeliverReq) {
				processDeliver((ApMmsDeliverReq)m);
			} else {
				logger.error("illegal message type {}", m.getMsgType());
			}
		}
	}

	/**
	 * Converts a gateway report into an MM7 delivery report. The status is "1" when delivered, and
	 * otherwise the gateway's deliver status. Reports are dropped silently once 200,000 are
	 * buffered and not yet taken by getReport.
	 */
	private void processReport(ApMmsReportReq m) {
		MM7DeliveryReportReq model = new MM7DeliveryReportReq();
		GwMmsReportReq r = m.getReport();
		model.setMMSRelayServerID(r.getGwId());
		model.setMessageID(r.getGwMsgId());
		model.setRecipient(r.getMobile());
		model.setSender(r.getDestId());
		model.setTimeStamp(r.getTimestamp());
		model.setMMStatus(r.isDeliverd() ? "1" : r.getDeliverStatus());
		model.setStatusText(r.getDeliverText());

		rptLock.lock();
		try {
			if(rptQueue.size() < maxQueueSize)
				rptQueue.add(model);
		} finally {
			rptLock.unlock();
		}
	}

	/**
	 * Only gateway id, recipient and timestamp are copied to the inbound message. The same 200,000
	 * cap applies until getMO drains the buffer.
	 */
	private void processDeliver(ApMmsDeliverReq m) {
		MM7DeliverReq deliver = new MM7DeliverReq();
		deliver.setMmsRelayServerId(m.getDeliver().getGwId());
		deliver.setRecipient(m.getDeliver().getMobile());
		deliver.setTimeStamp(m.getDeliver().getTimestamp());
		dvrLock.lock(); 
		try {
			if(dvrQueue.size() < maxQueueSize)
				dvrQueue.add(deliver);
		} finally {
			dvrLock.unlock();
		}
	}

	/**
	 * Both times are formatted to seconds and parsed back, which drops milliseconds, and the timer
	 * must then be strictly later. Example: now 10:00:00.900 and timer 10:00:00.950 both become
	 * 10:00:00, so the result is false, while a timer of 10:00:01 returns true. A new formatter is
	 * created on each call, so no formatter is shared between threads.
	 */
	public boolean validateParam(Date timer) {
		Calendar now = Calendar.getInstance();
		Calendar timerDate = Calendar.getInstance();
		try {
			SimpleDateFormat formatter = new SimpleDateFormat(timeFormat);
			
			String nowtime = formatter.format(new Date());
			now.setTime(formatter.parse(nowtime));
			String  timerTime = formatter.format(timer);
			timerDate.setTime(formatter.parse(timerTime));
		} catch (ParseException e) {
			return false;
		}
		int result = timerDate.compareTo(now);
		if (result > 0){
			return true;
		}else{
			return false;
		}
	}

	/**
	 * True only when the id is not blank.
	 */
	public boolean validateParam(String tempId){
		if(StringUtils.isBlank(tempId)){
			return false;
		}else{
			return true;
		}
	}
}
