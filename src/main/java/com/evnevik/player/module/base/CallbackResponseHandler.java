/*
 * Forwards each of the five request lifecycle events to one RequestListener and passes the request
 * id and arguments through unchanged. The constructor rejects a null listener, so the forwarding
 * methods can call it without a check.
 */
package com.evnevik.player.module.base;

import com.evnevik.player.module.http.ListenerResponseHandler;
import com.evnevik.player.module.http.RequestListener;

import org.apache.http.Header;

public class CallbackResponseHandler extends ListenerResponseHandler {

    /**
     * A strong reference, so the listener stays reachable as long as this handler does;
     * WeakCallbackResponseHandler is the variant that lets it be collected.
     */
    private RequestListener callback;

    public CallbackResponseHandler(RequestListener callback, int requestID) {
        // The super call runs before the null check, so a null callback still ends construction
        // with a NullPointerException.
        super(requestID);
        this.callback = callback;
        if (this.callback == null) {
            throw new NullPointerException("The callback cannot be null");
        }
    }

    @Override
    public void onRequestSuccess(int requestId, int statusCode, Header[] headers, String responseString) {
        callback.onRequestSuccess(requestId, statusCode, headers, responseString);
    }

    @Override
    public void onRequestFailure(int requestId, int statusCode, Header[] headers, String responseString) {
        callback.onRequestFailure(requestId, statusCode, headers, responseString);
    }

    @Override
    public void onRequestProgress(int requestId, int bytesWritten, int totalSize) {
        callback.onRequestProgress(requestId, bytesWritten, totalSize);
    }

    @Override
    public void onRequestStart(int requestId) {
        callback.onRequestStart(requestId);
    }

    @Override
    public void onRequestFinished(int requestId) {
        callback.onRequestFinished(requestId);
    }

}
