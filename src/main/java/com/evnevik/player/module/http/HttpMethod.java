package com.evnevik.player.module.http;

/**
 * HTTP request methods
 */
public enum HttpMethod {
	/**
	 * Request methods. HttpHelper itself sends only GET and POST.
	 */
	GET, POST, PUT, DELETE
}
