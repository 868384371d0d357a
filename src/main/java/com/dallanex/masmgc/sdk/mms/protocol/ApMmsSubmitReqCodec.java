/*
 * Converts an AP MMS submit request to and from a JSON string. encode copies the header fields and
 * ext props and, when no template is named, packs the MIME parts into one byte array; decode
 * reverses this and wraps the unpacked parts in a multipart/related MmsContent. The templateId
 * property decides on both sides whether a body travels.
 */
package com.dallanex.masmgc.sdk.mms.protocol;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dallanex.mascloud.sdk.compat.core.fault.McMgwError;
import com.dallanex.mascloud.sdk.compat.util.MixUtil;
import com.dallanex.masmgc.sdk.mms.compat.core.message.MimeData;
import com.dallanex.masmgc.sdk.mms.compat.core.message.MmsContent;
import com.dallanex.masmgc.sdk.mms.compat.core.message.ap.ApMmsSubmitReq;
import com.dallanex.masmgc.sdk.mms.compat.util.MmsUtils;
import com.dallanex.masmgc.sdk.mms.compat.util.MsgId;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ApMmsSubmitReqCodec {

	private static final Logger logger = LoggerFactory.getLogger(ApMmsSubmitReqCodec.class);
	
	public static final int mmsMaxSize = 100 * 1000;
	
	public String encode(ApMmsSubmitReq req) throws Exception {
		JSONObject json = new JSONObject();
		json.put("apId", req.getApId());
		json.put("apReqId", req.getApReqId());
		json.put("mobiles", req.getMobiles());
		json.put("subject", req.getSubject());
		json.put("srcId", req.getSrcId());
		json.put("serviceId", req.getServiceId());
		json.put("regReport", req.isRegReport());
		json.put("extProps", req.getExtProps());
		json.put("scheduleTime", req.getScheduleTime());

		// A null or "" templateId means the body is sent; any other value leaves the content field
		// out entirely.
		if (req.getProperty("templateId") == null || req.getProperty("templateId").equals("")) {
			// 彩信正文的MimeData列表需要转化为zip字节数组
			byte[] content = MmsUtils.encode(req.getMmsContent().getContents());
			// The packed array replaces the MIME list, so getMmsContent must be non-null whenever
			// no template is set.
			json.put("content", content);
		}

		return json.toJSONString();
	}

	public ApMmsSubmitReq decode(String jsonText) throws Exception {
		JSONObject json = JSON.parseObject(jsonText);
		ApMmsSubmitReq req = new ApMmsSubmitReq();

		req.setApId(json.getString("apId"));
		req.setApReqId(json.getString("apReqId"));
		
		// fastjson yields the JSON array as a list, and the unchecked cast assumes its elements
		// are strings.
		@SuppressWarnings("unchecked")
		List<String> mobiles = (List<String>) json.get("mobiles");
		req.setMobiles(mobiles);
		
		req.setSubject(json.getString("subject"));
		req.setSrcId(json.getString("srcId"));
		req.setServiceId(json.getString("serviceId"));
		// getBooleanValue and getLongValue fall back to false and 0 when a key is missing, so an
		// absent scheduleTime decodes as 0.
		req.setRegReport(json.getBooleanValue("regReport"));
		req.setScheduleTime(json.getLongValue("scheduleTime"));

		// setup message id

		req.setMsgId(MsgId.getInstance().newStringMsgId());

		// setup ext props

		JSONObject extProps = json.getJSONObject("extProps");
		// extProps must be present, and each value is cast to String. This must run before the
		// templateId check below, because that check reads one of these properties.
		Iterator<Map.Entry<String, Object>> i = extProps.entrySet().iterator();
		while (i.hasNext()) {
			Map.Entry<String, Object> e = i.next();
			req.setProperty(e.getKey(), (String) e.getValue());
		}

		// The rebuilt request gets a new msgId above rather than one from the JSON. getBytes reads
		// back the content field that encode wrote, and gives null when the field is absent.
		byte[] content = json.getBytes("content");
		if (req.getProperty("templateId") == null || req.getProperty("templateId").equals("")) {
			// Without a template the body is required: a missing or zero-length array is logged
			// with the AP id and request id, then rejected as an invalid message.
			if (content == null || content.length == 0) {
				logger.error("no content for mms {}:{}", req.getApId(), req.getApReqId());
				throw McMgwError.InvalidMessage.makeFault();
			}
			List<MimeData> list = MmsUtils.decode(content);

			MmsContent mc = new MmsContent();
			mc.setContentType("multipart/related");
			mc.setContentId("multipart");
			mc.setContentLocation("multipart");
			mc.setContents(list);
			req.setMmsContent(mc);
		}
		return req;
	}

	/**
	 * Reads ./temp/aaa.zip into memory in 1024-byte chunks and builds a three-recipient request
	 * around its parts. It then prints the request, its JSON and the decoded copy so the round
	 * trip can be compared.
	 */
	public static void main(String[] args) throws Exception {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		BufferedInputStream bis = new BufferedInputStream(
				new FileInputStream("./temp/aaa.zip"));

		try {
			// read file content into baos

			byte[] b = new byte[1024];
			int len = 0;
			while ((len = bis.read(b)) != -1) {
				baos.write(b, 0, len);
			}

			List<MimeData> l = MmsUtils.decode(baos.toByteArray());
			System.out.println(l.size());

			ApMmsSubmitReq req = new ApMmsSubmitReq();
			req.setApId("apId");
			req.setApReqId(MsgId.getInstance().newStringMsgId());

			req.setMobiles(Arrays.asList(new String[] { "13910000000",
					"13910000001", "13910000002" }));
			req.setProperty("key1", "value1");
			req.setProperty("key2", "value2");
			req.setRegReport(true);
			req.setSubject("subject");
			req.setServiceId("serviceId");
			req.setSrcId("srcId");

			MmsContent mc = new MmsContent();
			mc.setContentType("multipart/related");
			mc.setContentId("multipart");
			mc.setContentLocation("multipart");
			mc.setContents(l);
			req.setMmsContent(mc);

			System.out.println(req);

			ApMmsSubmitReqCodec codec = new ApMmsSubmitReqCodec();
			String encodeData = codec.encode(req);
			System.out.println(encodeData);
			ApMmsSubmitReq submit = codec.decode(encodeData);
			System.out.println(submit);	
		} finally {
			MixUtil.safeClose(bis);
			MixUtil.safeClose(baos);
		}		
	}
}
