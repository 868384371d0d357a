/*
 * Message an application builds to submit a multimedia message: sender ids, target mobiles,
 * subject, report and schedule flags, free-form extension properties and the multipart content.
 * ApMmsSubmitReqWrap fills it, and McMsgUtil writes authentication entries into its extension map.
 * toString prints the fields in the shared short style but only summarizes the content.
 */
package com.dallanex.masmgc.sdk.mms.compat.core.message.ap;

import com.calrelor.mars.kernel.core.message.Message;
import com.dallanex.mascloud.sdk.compat.util.SDKToStringStyle;
import com.dallanex.masmgc.sdk.mms.compat.core.message.MmsContent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.builder.ToStringBuilder;

/** 
 * AP提交彩信请求
 */
public class ApMmsSubmitReq implements Message {

	private String apId;

	private String apReqId;

	private String msgId;

	/**
	 * Kept as given; this class neither copies the list nor checks its numbers.
	 */
	private List<String> mobiles;

	private String subject;

	private String srcId;

	private String serviceId;

	private boolean regReport;

	/** 定时发送时间（毫秒），0表示立即发送 */
	private long scheduleTime;

	/**
	 * Created with the object, so getProperty and setProperty never meet a null map; McMsgUtil and
	 * ApMmsSubmitReqWrap store their keys here.
	 */
	private Map<String, String> extProps = new HashMap<String, String>();

	private MmsContent mmsContent;

	@Override
	public String getMsgType() {
		return "ApMmsSubmitReq";
	}

	@Override
	public Object clone() {
		try {
			// A successful clone copies fields only, so the copy shares the extProps map, mobiles
			// list and content with the original; a property set on one shows on both.
			return super.clone();
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}

	public String getApId() {
		return apId;
	}

	public void setApId(String apId) {
		this.apId = apId;
	}

	public String getApReqId() {
		return apReqId;
	}

	public void setApReqId(String apReqId) {
		this.apReqId = apReqId;
	}

	public String getMsgId() {
		return msgId;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

	public List<String> getMobiles() {
		return mobiles;
	}

	public void setMobiles(List<String> mobiles) {
		this.mobiles = mobiles;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getSrcId() {
		return srcId;
	}

	public void setSrcId(String srcId) {
		this.srcId = srcId;
	}

	public String getServiceId() {
		return serviceId;
	}

	public void setServiceId(String serviceId) {
		this.serviceId = serviceId;
	}

	public boolean isRegReport() {
		return regReport;
	}

	public void setRegReport(boolean regReport) {
		this.regReport = regReport;
	}

	public long getScheduleTime() {
		return scheduleTime;
	}

	public void setScheduleTime(long scheduleTime) {
		this.scheduleTime = scheduleTime;
	}

	/**
	 * The live map, never null.
	 */
	public Map<String, String> getExtProps() {
		return extProps;
	}

	public String getProperty(String key) {
		return extProps.get(key);
	}

	public void setProperty(String key, String value) {
		// A repeated key replaces the old value.
		extProps.put(key, value);
	}

	public MmsContent getMmsContent() {
		return mmsContent;
	}

	public void setMmsContent(MmsContent mmsContent) {
		this.mmsContent = mmsContent;
	}

	@Override
	public String toString() {
		// The parts are summed up by their count and length, not printed byte by byte.
		ToStringBuilder tsb = new ToStringBuilder(this, SDKToStringStyle.getInstance());

		tsb.append("apId", apId);
		tsb.append("apReqId", apReqId);
		tsb.append("msgId", msgId);
		tsb.append("mobiles", mobiles);
		tsb.append("subject", subject);
		tsb.append("srcId", srcId);
		tsb.append("serviceId", serviceId);
		tsb.append("regReport", regReport);
		tsb.append("scheduleTime", scheduleTime);
		tsb.append("extProps", extProps);
		// Both checks are needed because the content or its part list may be null; in that case
		// neither count nor length is printed.
		if(mmsContent != null && mmsContent.getContents() != null) {
			// E.g. two parts of 300 and 700 bytes print parts=2,contentLength=1000 instead of the
			// bytes.
			tsb.append("parts", mmsContent.getContents().size());
			tsb.append("contentLength", mmsContent.getContentLength());
		}

		return tsb.toString();
	}
}
