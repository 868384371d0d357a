/*
 * Flow control contract: control blocks the calling thread until flowNumber units may pass.
 */
package com.calrelor.mars.kernel.util.flowctrl;

/*************************************************
* Description: <br>
*    流量控制，超出流量时阻塞调用线程<br>
*************************************************/
public interface FlowControler {

	public void control(int flowNumber) throws InterruptedException;
}
