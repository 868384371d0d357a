package com.calrelor.mars.kernel.core.sender;

import com.calrelor.mars.kernel.core.fault.Fault;
import com.calrelor.mars.kernel.core.message.Request;

/*************************************************
* Description: <br>
*    请求处理过程监听器<br>
*************************************************/
public interface RequestListener {

	/**
	 * Ignores every exception, for callers that do not listen.
	 */
	public static final RequestListener NoopListener = new RequestListener() {
		@Override
		public void requestException(Request request, Fault fault) {
		}
	};

	public void requestException(Request request, Fault fault);
}
