/*
 * Callbacks for one HTTP request's lifecycle, each keyed by request id so a single listener can
 * serve several requests at once.
 */
package com.evnevik.player.module.http;

import org.apache.http.Header;

/**
 * Request Event Listener
 * 
 */
public interface RequestListener {

	void onRequestSuccess(int requestId, int statusCode, Header[] headers, String response);

	void onRequestFailure(int requestId, int statusCode, Header[] headers, String response);

	void onRequestProgress(int requestId, int bytesWritten, int totalSize);

	void onRequestStart(int requestId);

	void onRequestFinished(int requestId);

}
