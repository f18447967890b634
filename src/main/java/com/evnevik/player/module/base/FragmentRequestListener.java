/*
 * Receives request callbacks for a BaseAsyncHttpFragment and relays each one unchanged to that
 * fragment. Before relaying, it shows a network-error toast for every failure and for any success
 * callback whose status is not 200. BaseAsyncHttpFragment creates one instance per fragment and
 * passes it to the fragment's RequestManager in onCreate.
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
 * 请求出错时提示网络异常，并将请求事件转发给对应的fragment
 */
class FragmentRequestListener implements RequestListener {
	final BaseAsyncHttpFragment fragment;
	private BaseAsyncHttpFragment target;
	FragmentRequestListener(BaseAsyncHttpFragment fragment) {
		this.fragment = fragment;
		this.target = this.fragment;
	}
	
	@Override
	public void onRequestSuccess(int requestCode, int statusCode, Header[] headers, String response) {
		// A non-200 status still reaches the fragment's onRequestSuccess after the toast, so the
		// fragment must check statusCode itself.
		if(statusCode != HttpStatus.SC_OK){
			showNetworkError(requestCode);
		}
		this.target.onRequestSuccess(requestCode, statusCode, headers, response);
	}
	
	@Override
	public void onRequestStart(int requestCode) {
		this.target.onRequestStart(requestCode);
	}
	
	@Override
	public void onRequestProgress(int requestCode, int cur, int total) {
		this.target.onRequestProgress(requestCode, cur, total);
	}
	
	@Override
	public void onRequestFinished(int requestCode) {
		this.target.onRequestFinished(requestCode);
	}
	
	@Override
	public void onRequestFailure(int requestCode, int statusCode, Header[] headers, String response) {
		showNetworkError(requestCode);
		this.target.onRequestFailure(requestCode, statusCode, headers, response);
	}
	
	public void showNetworkError(int requestCode) {
		ToastUtils.showStatusRes(R.string.network_exception,ToastType.OK);
	}
}
