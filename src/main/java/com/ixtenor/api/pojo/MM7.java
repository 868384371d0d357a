/*
 * Describes one multimedia message to send: subject, recipient numbers, gateway sign number, an
 * optional schedule time, an optional template id and a list of frames. Every shorter constructor
 * chains into the five-argument one and passes null for what it leaves out. With no setters, the
 * list from getList is the only way to add content after construction.
 */
package com.ixtenor.api.pojo;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 一条待发送的彩信：主题、接收号码、签名，以及帧或模板
 */
public class MM7 {

	private String subject;

	private String[] to;

	/** 网关签名编号 */
	private String signNo;

	/** 定时发送时间，null表示立即发送 */
	private Date timeDate;

	private String tempId;

	/**
	 * Starts empty and is never replaced, so every getList call returns this same list.
	 */
	private List<MM7Frame> list = new ArrayList<MM7Frame>();

	public MM7(String subject, String[] to, String signNo) {
		this(subject, to, signNo, null, null);
	}

	public MM7(String subject, String[] to, String signNo, Date timeDate) {
		this(subject, to, signNo, timeDate, null);
	}

	/**
	 * A bare null as the fourth argument matches both this overload and the Date one, so the call
	 * will not compile without a typed value.
	 */
	public MM7(String subject, String[] to, String signNo, String tempId) {
		this(subject, to, signNo, null, tempId);
	}

	public MM7(String subject, String[] to, String signNo, Date timeDate, String tempId) {
		this.subject = subject;
		this.to = to;
		this.signNo = signNo;
		this.timeDate = timeDate;
		this.tempId = tempId;
	}

	public String getSubject() {
		return subject;
	}

	public String[] getTo() {
		return to;
	}

	public String getSignNo() {
		return signNo;
	}

	public Date getTimeDate() {
		return timeDate;
	}

	public String getTempId() {
		return tempId;
	}

	/**
	 * The frames, a live list: add a frame to it to send it.
	 */
	public List<MM7Frame> getList() {
		return list;
	}
}
