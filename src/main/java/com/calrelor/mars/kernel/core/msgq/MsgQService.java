/*
 * Contract for a message queue: send a Message to a named queue with a tag, a key and an optional
 * delay level, and subscribe a group to a name and tag, with delivery to a given or default
 * listener.
 */
package com.calrelor.mars.kernel.core.msgq;

import com.calrelor.mars.kernel.core.fault.Fault;
import com.calrelor.mars.kernel.core.message.Message;

public interface MsgQService {

	public void send(String name, String tag, String key, Message message) throws Fault;

	public void send(String name, String tag, String key, Message message, int delayLevel) throws Fault;

	public void subscribe(String group, String name, String tag);

	public void subscribe(String group, String name, String tag, MsgListener listener);

	public void unsubscribe(String group, String name, String tag);

	public void setDefaultMsgListener(MsgListener listener);
}
