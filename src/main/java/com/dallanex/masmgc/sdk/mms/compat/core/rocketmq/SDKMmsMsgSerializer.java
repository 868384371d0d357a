/*
 * Serializer that can read back the two message kinds carried here, status reports and inbound
 * messages, by registering their msgType names when it is constructed.
 */
package com.dallanex.masmgc.sdk.mms.compat.core.rocketmq;

import com.dallanex.mascloud.sdk.compat.module.rocketmq.SDKMsgSerializer;
import com.dallanex.masmgc.sdk.mms.compat.core.message.ap.ApMmsDeliverReq;
import com.dallanex.masmgc.sdk.mms.compat.core.message.ap.ApMmsReportReq;

/** 
 * 彩信SDK的消息序列化：识别状态报告和上行彩信
 */
public class SDKMmsMsgSerializer extends SDKMsgSerializer {

	public SDKMmsMsgSerializer() {
		// Taking the name from a fresh instance keeps the key equal to the msgType that serialize
		// writes.
		regist(new ApMmsReportReq().getMsgType(), ApMmsReportReq.class);
		regist(new ApMmsDeliverReq().getMsgType(), ApMmsDeliverReq.class);
	}
}
