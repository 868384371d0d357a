package com.calrelor.mars.kernel.core.sender;

import com.calrelor.mars.kernel.core.fault.Fault;
import com.calrelor.mars.kernel.core.message.Request;
import com.calrelor.mars.kernel.util.lifecycle.LifeCycle;
import com.calrelor.mars.kernel.util.listener.ListenerProvider;

/**
 * Names must be unique across senders.
 */
public interface Sender extends LifeCycle, ListenerProvider<SenderStateListener> {
	
	/*************************************************
	* Method:      getName
	* Description: 获取sender的名称，要求唯一
	* @return String sender的名称
	*************************************************/
	public String getName();
	
	/*************************************************
	* Method:      request
	* Description: 异步执行sender的请求，需要sender立即返回，不能阻塞
	* 超出sender最大容量时，应抛出异常<br>
	* 要求sender在超出最大容量时，保持自身的稳定性而不能被无限的消息流量攻击
	* @param request 请求数据
	* @throws Fault 异常
	*************************************************/
	public void request(Request request) throws Fault;
	
	/*************************************************
	* Method:      request
	* Description: 异步执行sender的请求，需要sender立即返回，不能阻塞<br>
	* 超出sender最大容量时，应通过监听器通知异常<br>
	* 要求sender在超出最大容量时，保持自身的稳定性而不能被无限的消息流量攻击
	* @param request 请求数据
	* @param requestListener 请求处理过程监听器
	* @see RequestListener
	*************************************************/
	public void request(Request request, RequestListener requestListener);
	
	/**
	 * AbstractSender announces SenderState.available at start only when this returns true.
	 */
	public boolean isAvailable();
	
	/**
	 * Blocks the calling thread until the sender is available; interruption ends the wait with
	 * InterruptedException.
	 */
	public void awaitAvailable() throws InterruptedException;
}
