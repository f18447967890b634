/*
 * Receives request callbacks for a BaseAsyncHttpActivity and relays each one unchanged to that
 * activity. Before relaying, it shows a network-error toast for every failure and for any success
 * callback whose status is not 200. BaseAsyncHttpActivity creates one instance per activity and
 * passes it to that activity's RequestManager. The activity's own RequestListener methods then
 * receive the events.
 */
package com.evnevik.player.module.base;

import com.evnevik.player.R;
import com.evnevik.player.module.http.RequestListener;
import com.evnevik.player.module.util.ToastUtils;
import com.evnevik.player.module.util.ToastUtils.ToastType;

import org.apache.http.Header;
import org.apache.http.HttpStatus;

/**
 * 响应http请求的监听器<br>
 * 请求出错时提示网络异常，并将请求事件转发给对应的Activity
 */
class AsyncHttpActivityListener implements RequestListener {
	final BaseAsyncHttpActivity activity;
	
	private BaseAsyncHttpActivity target;
	
	AsyncHttpActivityListener(BaseAsyncHttpActivity activity) {
		this.activity = activity;
		this.target = this.activity;
	}
	
	@Override
	public void onRequestSuccess(int requestCode, int statusCode, Header[] headers, String response) {
		// A non-200 status still reaches the activity's onRequestSuccess after the toast, so the
		// activity must check statusCode itself rather than treat this callback as proof of
		// success.
		if (statusCode != HttpStatus.SC_OK) {
			showNetworkError(requestCode);
		}
		target.onRequestSuccess(requestCode, statusCode, headers, response);
	}
	
	@Override
	public void onRequestStart(int requestCode) {
		target.onRequestStart(requestCode);
	}
	
	@Override
	public void onRequestProgress(int requestCode, int cur, int total) {
		target.onRequestProgress(requestCode, cur, total);
	}
	
	@Override
	public void onRequestFinished(int requestCode) {
		target.onRequestFinished(requestCode);
	}
	
	@Override
	public void onRequestFailure(int requestCode, int statusCode, Header[] headers, String response) {
		showNetworkError(requestCode);
		target.onRequestFailure(requestCode, statusCode, headers, response);
	}
	
	public void showNetworkError(int requestCode) {
		ToastUtils.showStatusRes(R.string.network_exception, ToastType.OK);
	}
}
