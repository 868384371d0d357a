/*
 * Callback interface through which a message queue hands a received Message to its consumer.
 */
package com.calrelor.mars.kernel.core.msgq;

import com.calrelor.mars.kernel.core.message.Message;

/*************************************************
* Description: <br>
*    消息队列的消息监听器<br>
*************************************************/
public interface MsgListener {

	public void msgReceived(Message m);
}
