/*
 * Provides one lazily created, process-wide MsgQService that forwards every send, subscribe,
 * unsubscribe and listener call unchanged to a delegate set through setDelegate. Callers keep the
 * singleton from getInstance, so the queue implementation is chosen at wiring time.
 */
package com.calrelor.mars.kernel.core.msgq;

import com.calrelor.mars.kernel.core.fault.Fault;
import com.calrelor.mars.kernel.core.message.Message;

/*************************************************
 * Description: <br>
 *    单例的消息队列服务，所有调用转交给设置的委托实现<br>
 *************************************************/
public final class DelegateMsgQService implements MsgQService {

	public static DelegateMsgQService getInstance() {
		return InstanceHolder.instance;
	}

	/**
	 * Holder idiom: the JVM initialises this nested class, and so builds the instance, only on the
	 * first getInstance call, and class initialisation makes that step thread-safe.
	 */
	private static final class InstanceHolder {
		public static final DelegateMsgQService instance = new DelegateMsgQService();
	}

	/**
	 * Null until setDelegate runs, and every forwarding method dereferences it, so setDelegate
	 * must be called before first use.
	 */
	private MsgQService delegate;

	private DelegateMsgQService() {
	}

	@Override
	public void send(String name, String tag, String key, Message message) throws Fault {
		delegate.send(name, tag, key, message);
	}

	@Override
	public void send(String name, String tag, String key, Message message, int delayLevel) throws Fault {
		delegate.send(name, tag, key, message, delayLevel);
	}

	@Override
	public void subscribe(String group, String name, String tag) {
		delegate.subscribe(group, name, tag);
	}

	@Override
	public void subscribe(String group, String name, String tag, MsgListener listener) {
		delegate.subscribe(group, name, tag, listener);
	}

	@Override
	public void unsubscribe(String group, String name, String tag) {
		delegate.unsubscribe(group, name, tag);
	}

	@Override
	public void setDefaultMsgListener(MsgListener listener) {
		delegate.setDefaultMsgListener(listener);
	}

	public void setDelegate(MsgQService delegate) {
		this.delegate = delegate;
	}
}
