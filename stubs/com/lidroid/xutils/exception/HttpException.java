// Stand-in for xUtils 2's HttpException: why a request of HttpUtils failed.
package com.lidroid.xutils.exception;

/**
 * Unlike xUtils 2's, this HttpException carries no exception code, only a message and a cause.
 */
public class HttpException extends Exception {
	public HttpException(String msg, Throwable cause) {
		super(msg, cause);
	}
}
