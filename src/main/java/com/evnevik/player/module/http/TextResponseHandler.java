/*
 * Decodes response bodies with HttpHelper's current charset and passes the text to the abstract
 * onTextSuccess or onTextFailure.
 */
package com.evnevik.player.module.http;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;

public abstract class TextResponseHandler extends IdResponseHandler {

	public TextResponseHandler(int id) {
		super(id);
	}

	public abstract void onTextSuccess(int statusCode, Header[] headers, String responseBody);

	public abstract void onTextFailure(int statusCode, Header[] headers, String responseBody,
			Throwable error);

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		super.onSuccess(statusCode, headers, responseBody);
		// With a null body onTextSuccess is not called at all, so subclasses get no success
		// callback for body-less responses.
		if (responseBody != null) {
			try {
				onTextSuccess(statusCode, headers, new String(responseBody, HttpHelper.getCharset()));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				return;
			}
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		super.onFailure(statusCode, headers, responseBody, error);
		String text = null;
		if (responseBody != null) {
			try {
				text = new String(responseBody, HttpHelper.getCharset());
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}

		// Reached on every failure path, with text left null when the body was missing or could
		// not be decoded.
		onTextFailure(statusCode, headers, text, error);
	}
}
