/*
 * Base for activities that issue HTTP requests. It creates a RequestManager during setup and
 * routes the manager's callbacks through an AsyncHttpActivityListener back to this activity. It
 * finishes the manager when the activity is destroyed. Progress, start and finish callbacks do
 * nothing here, so subclasses must supply onRequestSuccess and onRequestFailure.
 */
package com.evnevik.player.module.base;

import android.os.Bundle;

import com.evnevik.player.R;
import com.evnevik.player.module.http.RequestListener;
import com.evnevik.player.module.widget.ProgressDialog;
import com.umeng.analytics.MobclickAgent;

/**
 * Activity异步请求数据基类
 */

public abstract class BaseAsyncHttpActivity extends BaseActivity implements RequestListener {
	RequestManager httpHelper;
	private RequestListener requestListener = new AsyncHttpActivityListener(this);
	
	@Override
	protected void onSetup(Bundle savedInstanceState) {
		// BaseActivity.onCreate calls onSetup before initContentView and initData. A subclass that
		// overrides this must call super, or httpHelper stays null.
		httpHelper = new RequestManager(getApplicationContext(), requestListener);
	}
	
	public RequestManager getHttpHelper() {
		return httpHelper;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (httpHelper != null) {
			httpHelper.finish();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	@Override
	public void onRequestProgress(int requestCode, int cur, int total) {}
	
	@Override
	public void onRequestStart(int requestCode) {}
	
	@Override
	public void onRequestFinished(int requestCode) {}
	
	/**显示进度对话框*/
	public void showProgressDialog() {
		ActivityProgressCancelListener cancleListener = new ActivityProgressCancelListener(this);
		ProgressDialog.show(this, false, getString(R.string.loading_text), cancleListener);
	}
	
}
