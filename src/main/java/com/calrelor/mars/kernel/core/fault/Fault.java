package com.calrelor.mars.kernel.core.fault;

/*************************************************
* Description: <br>
*    平台统一的受检异常，记录产生它的错误码<br>
*************************************************/
public class Fault extends Exception {

	private static final long serialVersionUID = 1L;

	private final String code;

	public Fault(String code, Throwable cause) {
		super(code, cause);
		this.code = code;
	}

	/**
	 * The name of the error that made this fault, e.g. "SystemBusy".
	 */
	public String getCode() {
		return code;
	}
}
