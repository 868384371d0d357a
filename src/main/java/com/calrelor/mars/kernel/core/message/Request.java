package com.calrelor.mars.kernel.core.message;

/*************************************************
* Description: <br>
*    请求消息，经由sender发送<br>
*************************************************/
public interface Request extends Message {

	/**
	 * The units of flow this request costs, as passed to FlowControler.control.
	 */
	public int getFlowNumber();
}
