/*
 * Adapts handler callbacks to RequestListener, tagging each with the id given to the constructor.
 * Subclasses implement only onRequestSuccess and onRequestFailure; progress, start and finish
 * default to no-ops.
 */
package com.evnevik.player.module.http;

import org.apache.http.Header;

public abstract class ListenerResponseHandler extends TextResponseHandler implements RequestListener {

	public ListenerResponseHandler(int requestId) {
		super(requestId);
	}

	@Override
	public void onTextSuccess(int statusCode, Header[] headers, String response) {
		onRequestSuccess(requestId, statusCode, headers, response);
	}

	@Override
	public void onTextFailure(int statusCode, Header[] headers, String response,
			Throwable error) {
		// The listener gets the decoded body, null when it was absent or could not be decoded, but
		// not the Throwable.
		onRequestFailure(requestId, statusCode, headers, response);
	}

	@Override
	public void onProgress(int bytesWritten, int totalSize) {
		onRequestProgress(requestId, bytesWritten, totalSize);
	}

	@Override
	public void onStart() {
		onRequestStart(requestId);
	}

	@Override
	public void onFinish() {
		onRequestFinished(requestId);
	}

	@Override
	public void onRequestProgress(int requestId, int bytesWritten, int totalSize) {
	}

	@Override
	public void onRequestStart(int requestId) {
	}

	@Override
	public void onRequestFinished(int requestId) {
	}
}
