// Stand-in for xUtils 2's HttpRequest; only its HttpMethod is used.
package com.lidroid.xutils.http.client;

public final class HttpRequest {
	private HttpRequest() {
	}

	public enum HttpMethod {
		/**
		 * Only GET and POST are listed here, while xUtils 2's HttpMethod also has PUT, DELETE,
		 * HEAD and others.
		 */
		GET, POST
	}
}
