/*
 * Kernel error codes; each constant builds a Fault whose code is its own name, e.g. SystemBusy
 * gives "SystemBusy".
 */
package com.calrelor.mars.kernel.core.fault;

/*************************************************
* Description: <br>
*    平台内核错误码<br>
*************************************************/
public enum Err {

	IllegalState,

	SystemBusy,

	InternalError;

	public Fault makeFault() {
		return makeFault(null);
	}

	public Fault makeFault(Throwable cause) {
		return new Fault(name(), cause);
	}
}
