package com.dallanex.mascloud.sdk.compat.module.rocketmq;

import com.calrelor.mars.kernel.core.message.Message;

/*************************************************
* Description: <br>
*    消息队列中消息体的序列化<br>
*************************************************/
public interface MsgSerializer {

	public byte[] serialize(Message message) throws Exception;

	/**
	 * Null when the bytes are no known message.
	 */
	public Message deserialize(byte[] body);
}
