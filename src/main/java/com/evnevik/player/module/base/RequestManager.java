/*
 * Sends HTTP requests through HttpHelper for one RequestListener, adds the app's version code to
 * each request, and keeps weak references to the returned RequestHandle objects so finish() can
 * cancel the ones still running. Each send path wraps the listener in a new
 * WeakCallbackResponseHandler that carries the caller's request id, so responses come back tagged
 * with that id and pending requests do not keep the listener reachable. Call finish() when the
 * owner goes away.
 */
package com.evnevik.player.module.base;

import android.content.Context;

import com.evnevik.player.module.http.HttpHelper;
import com.evnevik.player.module.http.HttpMethod;
import com.evnevik.player.module.http.RequestListener;
import com.evnevik.player.module.util.AppUtils;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;

import java.lang.ref.WeakReference;
import java.util.LinkedHashSet;

/**
 * 网络请求管理器
 */
public class RequestManager {

    /**
     * The Context is passed to HttpHelper by postJson and postJsonWithReferer. send() does not use it.
     */
    private Context mContext;
    private final RequestListener callback;

    /**
     * Weak references let completed handles be collected. No code in this class removes entries,
     * so the set gains one entry per tracked request for the manager's lifetime.
     */
    private LinkedHashSet<WeakReference<RequestHandle>> handles = new LinkedHashSet<WeakReference<RequestHandle>>();

    public RequestManager(Context context, RequestListener callback) {
        if ((this.callback = callback) == null) {
            throw new NullPointerException("callback cannot be null");
        }
        this.mContext = context;
    }

    /**
     * 取消所有仍在进行的请求
     */
    public void finish() {
        // Entries whose handle has been collected return null and are skipped; cancel(true) also
        // asks the library to interrupt a request that is already running.
        for (WeakReference<RequestHandle> handle : handles) {
            RequestHandle requestHandle = handle.get();
            if (requestHandle != null) {
                requestHandle.cancel(true);
            }
        }
    }

    /**
     * 发送网络请求
     * 
     * @param requestId 请求ID
     * @param url 请求地址
     * @param method 请求方式
     * @param params 请求参数
     */
    public RequestHandle send(int requestId, String url, HttpMethod method, RequestParams params) {

        // Changes the caller's params in place by adding versionCode from the second element of
        // AppUtils.getAppVersion(). params must not be null.
        params.put("versionCode", AppUtils.getAppVersion()[1]);
        RequestHandle requestHandle = null;
        // Only GET and POST send anything. Any other method leaves requestHandle null; trackHandle
        // ignores it and the caller gets null back.
        switch (method) {

            case GET:
                requestHandle = HttpHelper.get(url, params, new WeakCallbackResponseHandler(callback, requestId));
                break;
            case POST:
                requestHandle = HttpHelper.post(url, params, new WeakCallbackResponseHandler(callback, requestId));
                break;
            default:
                break;
        }
        trackHandle(requestHandle);
        return requestHandle;
    }

    /**
     * 发送请求
     */
    public RequestHandle postJson(int requestId, String url, String tag) {

        // The body is a single form-style pair. For example, if the version element is 12, the
        // body is versionCode=12.
        String params = "versionCode" + "=" + AppUtils.getAppVersion()[1];
        RequestHandle requestHandle = HttpHelper.postJson(mContext, url, params, new WeakCallbackResponseHandler(
                callback, requestId));
        trackHandle(requestHandle);
        return requestHandle;
    }

    /**
     * 发送带referer的请求
     */
    public RequestHandle postJsonWithReferer(int requestId, String url, String referer) {

        // Same body as postJson; this call also passes the referer to HttpHelper.
        String params = "versionCode" + "=" + AppUtils.getAppVersion()[1];
        RequestHandle requestHandle = HttpHelper.postJsonWithReferer(mContext, url, params,
                new WeakCallbackResponseHandler(callback, requestId), referer);
        trackHandle(requestHandle);
        return requestHandle;
    }

    /**
     * 跟踪请求句柄
     */
    protected void trackHandle(RequestHandle handle) {

        // Null handles, as from an unsupported method in send, are not added.
        if (handle != null) {
            handles.add(new WeakReference<RequestHandle>(handle));
        }
    }
}
