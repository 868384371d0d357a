/*
 * Thin helpers that post a text body through the shared client and read the reply back as text.
 */
package com.dallanex.mascloud.sdk.compat.transport.http;

import java.io.IOException;

import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;

public class HttpUtil {

	/**
	 * The caller closes the response.
	 */
	public static CloseableHttpResponse post(String url, String body, ContentType contentType) throws IOException {
		HttpPost post = new HttpPost(url);
		post.setEntity(new StringEntity(body, contentType));
		// Uses the shared client, so HttpClientHolder.afterPropertiesSet must have run first.
		return HttpClientHolder.getInstance().getHttpClient().execute(post);
	}

	/**
	 * The body as UTF-8 text; null when there is none.
	 */
	public static String readHttpResponse(CloseableHttpResponse response) throws IOException {
		if(response.getEntity() == null) {
			return null;
		}
		// Reading consumes the entity's stream, so call this only once per response.
		return EntityUtils.toString(response.getEntity(), "UTF-8");
	}
}
