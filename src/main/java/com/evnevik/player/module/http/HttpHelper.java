/*
 * Static wrapper around one shared AsyncHttpClient: every helper sends through the same client, so
 * its 30-second timeout, the optional persistent cookie store and any added headers apply to all
 * calls. The charset kept here encodes string bodies for posts and is read back by
 * TextResponseHandler to decode responses.
 */
package com.evnevik.player.module.http;

import android.content.Context;
import android.text.TextUtils;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;

/**
 * Async HttpClient
 */
public class HttpHelper {

	private static AsyncHttpClient client = new AsyncHttpClient();
	private static PersistentCookieStore cookieStore = null;
	private static String charset = "UTF-8";

	static {
		client.setTimeout(30 * 1000); // 超时时间
	}

	/**
	 * Only the first call installs the store; later calls are no-ops. Using the application
	 * context avoids holding the caller's Activity, and until this runs getCookieStore returns
	 * null.
	 */
	public static void initCookieStore(Context context) {
		if (cookieStore == null) {
			cookieStore = new PersistentCookieStore(context.getApplicationContext()); // Create a local persistent cookie store
			client.setCookieStore(cookieStore); // Use the cookie store for all requests of the client
		}
	}

	public static PersistentCookieStore getCookieStore() {
		return cookieStore;
	}

	public static AsyncHttpClient getClient() {
		return client;
	}

	public static String getCharset() {
		return charset;
	}

	public static void setCharset(String charset) {
		// Empty or unchanged values are ignored, so the charset never becomes empty.
		if (!HttpHelper.charset.equals(charset) && !TextUtils.isEmpty(charset)) {
			HttpHelper.charset = charset.intern();
		}
	}

	public static RequestHandle get(String url, RequestParams params,
			ResponseHandlerInterface responseHandler) {
		return client.get(url, params, responseHandler);
	}

	public static RequestHandle post(String url, RequestParams params,
			ResponseHandlerInterface responseHandler) {
		return client.post(url, params, responseHandler);
	}

	public static RequestHandle postWithContentType(Context context,
			String url, String data, String contentType,
			ResponseHandlerInterface responseHandler) {
		// On an unsupported charset nothing is sent, the handler is never called and null is
		// returned, so callers must null-check the handle.
		StringEntity entity = null;
		try {
			entity = new StringEntity(data, charset);
		} catch (Exception e) { // unsupported charset (httpcore 4.4 throws it unchecked)
			e.printStackTrace();
			return null;
		}
		return client.post(context, url, entity, contentType, responseHandler);
	}


	public static RequestHandle postWithReferer(Context context,
												  String url, String data, String contentType,
												  ResponseHandlerInterface responseHandler,String referer) {
		StringEntity entity = null;
		try {
			entity = new StringEntity(data, charset);
		} catch (Exception e) { // unsupported charset (httpcore 4.4 throws it unchecked)
			e.printStackTrace();
			return null;
		}
		// addHeader sets the header on the shared client, so it stays on every later request from
		// any helper until another call replaces it.
		client.addHeader("referer",referer);
		return client.post(context, url, entity, contentType, responseHandler);
	}

	public static RequestHandle postPlainText(Context context, String url,
			String data, ResponseHandlerInterface responseHandler) {
		return postWithContentType(context, url, data, "text/plain", responseHandler);
	}

	public static RequestHandle postJson(Context context, String url, String data,
			ResponseHandlerInterface responseHandler) {
		return postWithContentType(context, url, data, "application/json", responseHandler);
	}

	public static RequestHandle postJsonWithReferer(Context context, String url, String data,
										  ResponseHandlerInterface responseHandler,String referer) {
		return postWithReferer(context, url, data, "application/json", responseHandler,referer);
	}
}
