/*
 * Holds the single pooled HTTP client that HttpUtil posts through. Timeouts must be set before
 * afterPropertiesSet, which builds the client; until then getHttpClient returns null. Calling
 * afterPropertiesSet again builds a new client with the current timeouts.
 */
package com.dallanex.mascloud.sdk.compat.transport.http;

import org.apache.http.client.config.RequestConfig;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;

/*************************************************
* Description: <br>
*    单例，持有连接池化的http客户端<br>
*************************************************/
public final class HttpClientHolder {

	private static final HttpClientHolder instance = new HttpClientHolder();

	public static HttpClientHolder getInstance() {
		return instance;
	}

	private int connTimeout = 30000;

	private int requestTimeout = 30000;

	private CloseableHttpClient httpClient;

	private HttpClientHolder() {
	}

	public void setConnTimeout(int connTimeout) {
		this.connTimeout = connTimeout;
	}

	public void setRequestTimeout(int requestTimeout) {
		this.requestTimeout = requestTimeout;
	}

	/**
	 * Builds the pooled client with the timeouts set so far, in ms.
	 */
	public void afterPropertiesSet() throws Exception {
		// connTimeout bounds both opening a connection and waiting for a free one from the pool;
		// requestTimeout bounds waiting for response data.
		RequestConfig config = RequestConfig.custom().setConnectTimeout(connTimeout)
				.setConnectionRequestTimeout(connTimeout).setSocketTimeout(requestTimeout).build();
		// At most 200 pooled connections overall and 100 to any one route.
		httpClient = HttpClients.custom().setDefaultRequestConfig(config)
				.setMaxConnTotal(200).setMaxConnPerRoute(100).build();
	}

	public CloseableHttpClient getHttpClient() {
		return httpClient;
	}
}
