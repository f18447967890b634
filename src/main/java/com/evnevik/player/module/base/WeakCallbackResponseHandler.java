/*
 * Forwards request lifecycle events to a RequestListener held only through a WeakReference, so a
 * pending request does not keep the listener reachable. Each callback reads the reference again
 * and drops the event without error if the listener has already been collected. A late response to
 * a discarded listener is therefore ignored. The constructor rejects a null listener before any
 * reference is created.
 */
package com.evnevik.player.module.base;

import java.lang.ref.WeakReference;

import com.evnevik.player.module.http.ListenerResponseHandler;
import com.evnevik.player.module.http.RequestListener;

import org.apache.http.Header;

public class WeakCallbackResponseHandler extends ListenerResponseHandler {

    private WeakReference<RequestListener> callbackRef;

    public WeakCallbackResponseHandler(RequestListener callback, int requestID) {
        super(requestID);
        if (callback == null) {
            throw new NullPointerException("The callback cannot be null");
        }
        callbackRef = new WeakReference<RequestListener>(callback);
    }

    @Override
    public void onRequestSuccess(int requestId, int statusCode, Header[] headers, String responseString) {
        // The reference is read once into a local, so it cannot be cleared between the null check
        // and the call.
        RequestListener callback = callbackRef.get();
        if (callback != null) {

            callback.onRequestSuccess(requestId, statusCode, headers, responseString);
        }
    }

    @Override
    public void onRequestFailure(int requestId, int statusCode, Header[] headers, String responseString) {
        RequestListener callback = callbackRef.get();
        if (callback != null) {

            callback.onRequestFailure(requestId, statusCode, headers, responseString);
        }
    }

    @Override
    public void onRequestProgress(int requestId, int bytesWritten, int totalSize) {

        RequestListener callback = callbackRef.get();
        if (callback != null) {

            callback.onRequestProgress(requestId, bytesWritten, totalSize);
        }
    }

    @Override
    public void onRequestStart(int requestId) {

        RequestListener callback = callbackRef.get();
        if (callback != null) {

            callback.onRequestStart(requestId);
        }
    }

    @Override
    public void onRequestFinished(int requestId) {

        RequestListener callback = callbackRef.get();
        if (callback != null) {

            callback.onRequestFinished(requestId);
        }
    }

}
