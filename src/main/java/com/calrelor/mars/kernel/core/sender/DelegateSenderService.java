package com.calrelor.mars.kernel.core.sender;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/*************************************************
* Description: <br>
*    单例，按名称登记已启动的sender<br>
*************************************************/
public final class DelegateSenderService {

	public static DelegateSenderService getInstance() {
		return InstanceHolder.instance;
	}

	private static final class InstanceHolder {
		public static final DelegateSenderService instance = new DelegateSenderService();
	}

	private Map<String, Sender> senders = new ConcurrentHashMap<String, Sender>();

	private DelegateSenderService() {
	}

	public void regist(Sender sender) {
		senders.put(sender.getName(), sender);
	}

	/**
	 * Only removes the entry while it still names this sender.
	 */
	public void unregist(Sender sender) {
		senders.remove(sender.getName(), sender);
	}

	/**
	 * The started sender of that name, or null.
	 */
	public Sender getSender(String name) {
		return senders.get(name);
	}
}
