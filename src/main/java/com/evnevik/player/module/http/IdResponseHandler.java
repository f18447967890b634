/*
 * Response handler that carries a caller-chosen request id so one listener can tell requests
 * apart; its empty success and failure bodies let subclasses call super without side effects.
 */
package com.evnevik.player.module.http;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

public class IdResponseHandler extends AsyncHttpResponseHandler {

	final int requestId;

	public IdResponseHandler(int requestId) {
		this.requestId = requestId;
	}

	public int getRequestId() {
		return requestId;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
			Throwable error) {
	}

}
