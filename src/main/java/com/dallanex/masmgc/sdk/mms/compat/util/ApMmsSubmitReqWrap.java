package com.dallanex.masmgc.sdk.mms.compat.util;

import com.dallanex.masmgc.sdk.mms.compat.core.message.MimeData;
import com.dallanex.masmgc.sdk.mms.compat.core.message.MmsContent;
import com.dallanex.masmgc.sdk.mms.compat.core.message.ap.ApMmsSubmitReq;

import java.util.List;

import org.apache.commons.lang.StringUtils;

/** 
 * 组装彩信提交请求
 */
public class ApMmsSubmitReqWrap {

	/**
	 * One part named fileName, typed by its extension.
	 */
	public static MimeData buildMimeData(String fileName, byte[] content) {
		MimeData data = new MimeData();
		data.setContentId(fileName);
		data.setContentLocation(fileName);
		data.setContentType(MmsUtils.getContentType(fileName));
		data.setContent(content);
		return data;
	}

	/**
	 * The multipart/related wrapper around the parts.
	 */
	public static MmsContent setMmsContent(List<MimeData> contents) {
		MmsContent mc = new MmsContent();
		mc.setContentType("multipart/related");
		mc.setContentId("multipart");
		mc.setContentLocation("multipart");
		mc.setContents(contents);
		return mc;
	}

	/**
	 * A non-blank templateId is set as the "templateId" property. The request has no field for
	 * validTime and expireTime, so they are not carried.
	 */
	public static ApMmsSubmitReq setApMmsSubmitReq(String apId, List<String> mobiles, String subject,
			List<MimeData> contents, String srcId, String serviceId, String templateId, boolean regReport,
			long scheduleTime, long validTime, long expireTime) {
		ApMmsSubmitReq req = new ApMmsSubmitReq();
		req.setApId(apId);
		req.setMobiles(mobiles);
		req.setSubject(subject);
		req.setMmsContent(setMmsContent(contents));
		req.setSrcId(srcId);
		req.setServiceId(serviceId);
		if(StringUtils.isNotBlank(templateId)) {
			req.setProperty("templateId", templateId);
		}
		req.setRegReport(regReport);
		req.setScheduleTime(scheduleTime);
		return req;
	}
}
