/*
 * Stand-in for the MM7 VASP API's MM7RSRes, which no registry serves: only the members that
 * MmsClient calls, written from its calls.
 */
package com.cmcc.mm7.vasp.message;

public class MM7RSRes {

	private String statusCode;

	private String statusText;

	public String getStatusCode() {
		return statusCode;
	}

	public void setStatusCode(String statusCode) {
		this.statusCode = statusCode;
	}

	public String getStatusText() {
		return statusText;
	}

	public void setStatusText(String statusText) {
		this.statusText = statusText;
	}
}
