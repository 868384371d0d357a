/*
 * Implements the message queue contract on RocketMQ: start creates one producer, send serializes a
 * Message with msgSerializer and sends it asynchronously, and each subscribe creates and starts a
 * push consumer whose wrapper deserializes bodies and hands them to a MsgListener. Consumers are
 * kept in consumerMap under a key built from group, name and tag, and subscribe, unsubscribe and
 * stop change that map only while holding its monitor. The name server address, serializer and
 * default listener are read when start and subscribe run, so they must be set before those calls.
 */
package com.dallanex.mascloud.sdk.compat.module.rocketmq;

import com.alibaba.rocketmq.client.consumer.DefaultMQPushConsumer;
import com.alibaba.rocketmq.client.consumer.listener.ConsumeConcurrentlyContext;
import com.alibaba.rocketmq.client.consumer.listener.ConsumeConcurrentlyStatus;
import com.alibaba.rocketmq.client.consumer.listener.MessageListenerConcurrently;
import com.alibaba.rocketmq.client.exception.MQClientException;
import com.alibaba.rocketmq.client.producer.DefaultMQProducer;
import com.alibaba.rocketmq.client.producer.SendCallback;
import com.alibaba.rocketmq.client.producer.SendResult;
import com.alibaba.rocketmq.common.consumer.ConsumeFromWhere;
import com.alibaba.rocketmq.common.message.MessageExt;
import com.calrelor.mars.kernel.core.fault.Err;
import com.calrelor.mars.kernel.core.fault.Fault;
import com.calrelor.mars.kernel.core.message.Message;
import com.calrelor.mars.kernel.core.msgq.MsgListener;
import com.calrelor.mars.kernel.core.msgq.MsgQService;
import com.dallanex.mascloud.sdk.compat.util.JsonUtil;
import com.dallanex.mascloud.sdk.compat.util.MixUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/*************************************************
* Description: <br>
*    rocket mq 消息队列实现<br>
*************************************************/
public class RocketMsgQService implements MsgQService {

	private static final Logger logger = LoggerFactory.getLogger(RocketMsgQService.class);
	
	private String namesrvAddr;
	
	private MsgListener listener;
	
	private DefaultMQProducer producer;
	
	/**
	 * Used in both directions, so producer and consumer sides must share the same serializer for
	 * bodies to round-trip.
	 */
	private MsgSerializer msgSerializer = new SDKMsgSerializer();
	
	/**
	 * Maps a getKey result to its started consumer; it holds only consumers whose start succeeded.
	 */
	private Map<String, DefaultMQPushConsumer> consumerMap = new HashMap<String, DefaultMQPushConsumer>();

	public void setNamesrvAddr(String namesrvAddr) {
		this.namesrvAddr = namesrvAddr;
	}

	public void setDefaultMsgListener(MsgListener listener) {
		this.listener = listener;
	}

	public void setLongRequestThreadhold(int longRequestThreadhold) {
	}

	public MsgSerializer getMsgSerializer() {
		return msgSerializer;
	}

	public void setMsgSerializer(MsgSerializer msgSerializer) {
		this.msgSerializer = msgSerializer;
	}

	/**
	 * Creates and starts the producer; its group is unique, so several services can start in one
	 * JVM.
	 */
	public void start() throws Exception {
		producer = new DefaultMQProducer("SDK_PRODUCER_" + MixUtil.uuid());
		if(!StringUtils.isBlank(namesrvAddr)) {
			producer.setNamesrvAddr(namesrvAddr);
		}
		producer.start();
	}

	/**
	 * Shuts down the producer and every consumer and empties the map, so the same keys can be
	 * subscribed again afterwards.
	 */
	public void stop() throws Exception {
		if(producer != null) {
			producer.shutdown();
		}
		synchronized (consumerMap) {
			Iterator<Map.Entry<String, DefaultMQPushConsumer>> i = consumerMap.entrySet().iterator();
			while(i.hasNext()) {
				Map.Entry<String, DefaultMQPushConsumer> entry = i.next();
				entry.getValue().shutdown();
			}
			consumerMap.clear();
		}
	}

	public void send(String name, String tag, String key, Message message) throws Fault {
		// Delay level 0 asks RocketMQ for immediate delivery.
		send(name, tag, key, message, 0);
	}
	
	public void send(String name, String tag, String key, Message message, int delayLevel) throws Fault {
		if(logger.isInfoEnabled()) {
			logger.info("send msg to queue, name = {}, tag = {}, msg = {}, delay = {}",
					name, tag, JsonUtil.toJsonString(message), delayLevel);
		}
		// Only failures thrown during serialization or by the send call itself become an
		// InternalError fault here; delivery failures reported later reach DefaultSendCallback and
		// are only logged.
		try {
			byte[] body = msgSerializer.serialize(message);
			com.alibaba.rocketmq.common.message.Message m = new com.alibaba.rocketmq.common.message.Message(name, tag, key, body);
			m.setDelayTimeLevel(delayLevel);
			producer.send(m, new DefaultSendCallback(message));
		}
		catch (Exception e) {
			logger.error("send message {} to queue {} exception", MixUtil.getObjectIdentity(message), name, e.getMessage());
			logger.error("", e);
			throw Err.InternalError.makeFault();
		}
	}
	
	public void subscribe(String group, String name, String tag) {
		// The default listener is captured now, so a later setDefaultMsgListener does not affect
		// consumers that already exist.
		subscribe(group, name, tag, listener);
	}
	
	public void subscribe(String group, String name, String tag, MsgListener listener) {
		subscribe(group, name, tag, new RocketMQMessageListener(listener));
	}

	public void subscribe(String group, String name, String tag, MessageListenerConcurrently listener) {
		String key = getKey(group, name, tag);
		logger.info("subscribe : group = {}, topic = {}, tag = {} ,key = {}", group, name, tag, key);
		synchronized (consumerMap) {
			// A key that is already present is ignored with a warning, keeping the first consumer
			// and its listener; e.g. tags null and "*" both give key g:t and so collide.
			DefaultMQPushConsumer consumer = consumerMap.get(key);
			if(consumer != null) {
				logger.warn("duplicate subscribe for topic {}", key);
				return;
			}
			consumer = new DefaultMQPushConsumer(group);
			// One message per consume call, and a group with no stored offset starts from the
			// earliest retained message rather than only from new ones.
			consumer.setConsumeMessageBatchMaxSize(1);
			consumer.setConsumeFromWhere(ConsumeFromWhere.CONSUME_FROM_FIRST_OFFSET);
			consumer.registerMessageListener(listener);
			if(!StringUtils.isBlank(namesrvAddr)) {
				consumer.setNamesrvAddr(namesrvAddr);
			}
			try {
				consumer.subscribe(name, tag);
				consumer.start();
				// Stored only after start succeeds; on MQClientException the error is logged,
				// nothing is stored, and the same key can be subscribed again.
				consumerMap.put(key, consumer);
			} catch (MQClientException e) {
				logger.error("subscribe {} error", key, e);
			}
		}
	}

	public void unsubscribe(String group, String name, String tag) {
		logger.info("unsubscribe : group = {}, topic = {}, tag = {}", group, name, tag);
		String key = getKey(group, name, tag);
		synchronized (consumerMap) {
			DefaultMQPushConsumer consumer = consumerMap.remove(key);
			if(consumer == null) {
				logger.warn("consumer {} not subscribed", key);
				return;
			}
			consumer.unsubscribe(name);
			consumer.shutdown();
		}
		
	}
	
	/**
	 * Tag "*" or null means all tags and is left out of the key: (g, t, "*") gives g:t, while (g,
	 * t, a) gives g:t:a.
	 */
	private String getKey(String group, String name, String tag) {
		if(tag != null && !tag.equals("*")) {
			return group + ":" + name + ":" + tag;
		}
		else {
			return group + ":" + name;
		}
	}

	/**
	 * Asynchronous result handler: failures are logged and are not reported back to whoever sent
	 * the message.
	 */
	private static class DefaultSendCallback implements SendCallback {
		
		private Message m;
		
		public DefaultSendCallback(Message m) {
			this.m = m;
		}

		@Override
		public void onSuccess(SendResult sendResult) {
			// do nothing
		}

		@Override
		public void onException(Throwable e) {
			logger.error("", e);
		}
	}
	
	/**
	 * Adapts a MsgListener to RocketMQ's concurrent listener; it reads the outer msgSerializer on
	 * each call, so a serializer set later also applies to existing consumers.
	 */
	private final class RocketMQMessageListener implements MessageListenerConcurrently {

		private MsgListener listener;

		public RocketMQMessageListener(MsgListener listener) {
			this.listener = listener;
		}

		@Override
		public ConsumeConcurrentlyStatus consumeMessage(final List<MessageExt> msgs,
				final ConsumeConcurrentlyContext context) {
			for(MessageExt msg : msgs) {
				Message m = msgSerializer.deserialize(msg.getBody());
				// A body that deserializes to null is skipped, so later messages in the batch are
				// still delivered.
				if(m == null) {
					logger.error("deserialize msg {}:{}-{} failed", msg.getTopic(), msg.getTags(), msg.getMsgId());
					continue;
				}
				logger.info("recv msg from queue, name = {}, tag = {}, msg = {}",
						msg.getTopic(), msg.getTags(), JsonUtil.toJsonString(m));
				try {
					listener.msgReceived(m);
				} catch (Throwable t) {
					 logger.error("consume message {} exception, error = ", m.toString(), t);
				}
			}
			// The batch is always acknowledged as consumed, even when messages were skipped or
			// their listener threw, so RocketMQ does not redeliver them.
			return ConsumeConcurrentlyStatus.CONSUME_SUCCESS;
		}

	}
	
}
