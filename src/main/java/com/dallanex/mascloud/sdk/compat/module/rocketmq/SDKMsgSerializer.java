/*
 * Turns messages into JSON bytes and back, choosing the class to read into from the message's
 * msgType field. Each msgType must be registered before such messages are deserialized;
 * unregistered types and malformed bodies both come back as null.
 */
package com.dallanex.mascloud.sdk.compat.module.rocketmq;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calrelor.mars.kernel.core.message.Message;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/*************************************************
* Description: <br>
*    默认序列化：消息的JSON文本，其中msgType决定读回的类<br>
*************************************************/
public class SDKMsgSerializer implements MsgSerializer {

	private static final Logger logger = LoggerFactory.getLogger(SDKMsgSerializer.class);

	/**
	 * Maps msgType to its target class; concurrent, so regist may run while other threads
	 * deserialize. A repeated msgType replaces the earlier class.
	 */
	private Map<String, Class<? extends Message>> types = new ConcurrentHashMap<String, Class<? extends Message>>();

	/**
	 * Messages whose msgType is this are read back into clazz.
	 */
	public void regist(String msgType, Class<? extends Message> clazz) {
		types.put(msgType, clazz);
	}

	@Override
	public byte[] serialize(Message message) throws Exception {
		// getMsgType is written as the "msgType" field.
		return JSON.toJSONBytes(message);
	}

	@Override
	public Message deserialize(byte[] body) {
		try {
			// The body is read as UTF-8; if msgType is missing, the lookup below throws on its
			// null key, and the catch turns that into a logged null.
			JSONObject json = JSON.parseObject(new String(body, StandardCharsets.UTF_8));
			Class<? extends Message> clazz = types.get(json.getString("msgType"));
			return clazz == null ? null : json.toJavaObject(clazz);
		} catch (Exception e) {
			logger.error("deserialize message failed", e);
			return null;
		}
	}
}
