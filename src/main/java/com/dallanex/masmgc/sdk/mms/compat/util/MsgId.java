/*
 * Builds a message id from the current time to the millisecond followed by a six-digit count taken
 * from one process-wide counter.
 */
package com.dallanex.masmgc.sdk.mms.compat.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.atomic.AtomicLong;

/** 
 * 单例，生成消息编号：时间加上进程内递增序号
 */
public final class MsgId {

	private static final MsgId instance = new MsgId();

	public static MsgId getInstance() {
		return instance;
	}

	private final AtomicLong sequence = new AtomicLong(0);

	private MsgId() {
	}

	/**
	 * Unique within this process, e.g. "20261216120000123000042".
	 */
	public String newStringMsgId() {
		// A new formatter each call, because SimpleDateFormat is not thread-safe and this method
		// can run on many threads.
		String time = new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date());
		// The count is reduced modulo one million, so 1000042 also prints as 000042; 17 time
		// digits plus 6 count digits make 23 characters.
		return time + String.format("%06d", sequence.incrementAndGet() % 1000000);
	}
}
