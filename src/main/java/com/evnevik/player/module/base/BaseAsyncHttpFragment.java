/*
 * Fragment base for HTTP requests. It creates a RequestManager in onCreate, with a
 * FragmentRequestListener that forwards every callback to this fragment. It finishes the manager
 * when the fragment's view is destroyed. Start, progress and finish callbacks are empty, so
 * subclasses implement success and failure.
 */
package com.evnevik.player.module.base;

import android.os.Bundle;

import com.evnevik.player.R;
import com.evnevik.player.module.http.RequestListener;
import com.evnevik.player.module.widget.ProgressDialog;
import com.umeng.analytics.MobclickAgent;

/**
 * 异步请求数据在fragment中处理基类
 */

public abstract class BaseAsyncHttpFragment extends BaseFragment implements RequestListener {
	
	public RequestManager httpHelper;
	
	private RequestListener requestListener = new FragmentRequestListener(this);
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Uses the host activity's application context; getActivity() is non-null here because
		// onCreate runs after the fragment is attached.
		httpHelper = new RequestManager(getActivity().getApplicationContext(),
				requestListener);
	}
	
	public RequestManager getHttpHelper() {
		return httpHelper;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(getActivity());
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(getActivity());
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (httpHelper != null) {
			httpHelper.finish();
		}
	}
	
	@Override
	public void onRequestProgress(int requestCode, int cur, int total) {

	}
	
	@Override
	public void onRequestStart(int requestCode) {

	}
	
	@Override
	public void onRequestFinished(int requestCode) {

	}
	
	/**
	 * Shows the progress dialog over the host activity. On cancel, FragmentProgressCancelListener
	 * runs this fragment's onPause and then onResume.
	 */
	public void showProgressDialog() {
		FragmentProgressCancelListener cancleListener = new FragmentProgressCancelListener(this);
		ProgressDialog.show(getActivity(), false, getString(R.string.loading_text), cancleListener);
	}
}
