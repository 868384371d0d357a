/*
 * Receives a sender's new state when the sender's provider calls notifyState with it.
 */
package com.calrelor.mars.kernel.core.sender;

/*************************************************
* Description: <br>
*    sender状态变化监听器<br>
*************************************************/
public interface SenderStateListener {

	public void stateChanged(SenderState state);
}
