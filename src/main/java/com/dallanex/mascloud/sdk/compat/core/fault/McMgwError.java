/*
 * Gateway error codes; makeFault gives a Fault whose code is the constant name, e.g.
 * "InvalidMessage", with no cause.
 */
package com.dallanex.mascloud.sdk.compat.core.fault;

import com.calrelor.mars.kernel.core.fault.Fault;

/*************************************************
* Description: <br>
*    彩信网关错误码<br>
*************************************************/
public enum McMgwError {

	InvalidMessage;

	public Fault makeFault() {
		return new Fault(name(), null);
	}
}
