package com.evnevik.player.module.base;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

/**
 * 最基本的页面父类，包含键盘监听，软键盘动作处理，Toast消息，页面活动，以及友盟统计相关
 */
public abstract class BaseActivity extends FragmentActivity {
	
	/**当前Activity对象*/
	protected BaseActivity activity;
	
	/**监听器，拦截主Activity的事件*/
	private OnKeyDownListener keyDownListener;
	
	/**activity是否已经启动*/
	private boolean started = false;
	
	/**activity是否已经resume*/
	private boolean resumed = false;
	
	/**默认的软键盘控制Handler*/
	private Handler defaultHandler = null;
	
	private boolean initSuccess = true;
	
	/**
	 * {@inheritDoc}<br>
	 * 默认不恢复fragment<br>
	 * 1. 首先调用父类的onCreate.<br>
	 * 2. 调用{@link #onSetup(Bundle)}对数据进行准备.<br>
	 * 3. 调用 {@link #initContentView()} 来初始化 UI. <br>
	 * 4. 初始化成功时调用 {@link #initData()} 来初始化Activity中所需要的数据，否则调用 {@link #onInitFailed()}。
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Passing null instead of savedInstanceState stops the framework from restoring saved
		// fragments. The real bundle still reaches onSetup below.
		super.onCreate(null);
		activity = this;
		// This runs before any layout exists, so onSetup must not touch views.
		onSetup(savedInstanceState);
		// The assignment stores the result for isInitSuccess. initData runs only when
		// initContentView returns true; onStop uses the input manager either way.
		inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		if (initSuccess = initContentView()) {
			initData();
		} else {
			onInitFailed();
		}
	}
	
	/**
	 * 在UI被初始化之前调用<br>
	 * 所有基础数据的初始化都从该方法中进行<br>
	 * 
	 * @param savedInstanceState 保存的数据
	 */
	protected void onSetup(Bundle savedInstanceState) {
		
	}
	
	/**
	 * 初始化Activity用于显示的主UI<br>
	 *
	 * @return 初始化是否成功
	 */
	protected boolean initContentView() {
		return true;
	}
	
	/**
	 * 初始化失败的处理方法
	 */
	protected void onInitFailed() {
		// By default a failed layout closes the page. Override this to react some other way.
		finish();
	}
	
	/**
	 * 初始化Activity中所需的数据，以及对UI进行相应的控制
	 */
	protected abstract void initData();
	
	/**
	 * 设置键盘监听处理器
	 * 
	 * @param listener: OnKeyDownListener
	 */
	public void setOnKeyDownListener(OnKeyDownListener listener) {
		this.keyDownListener = listener;
	}
	
	/**
	 * 设置键盘动监听,来响应主activity的键盘事件<br>
	 * 首先由键盘处理器进行处理，不进行处理反馈给刚调用的Activity进行处理
	 * 
	 * @param keyCode: 键盘动作的code
	 * @param event: 键盘事件
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A listener that returns true consumes the key. If it returns false, or no listener is
		// set, the framework handles the key.
		boolean success = keyDownListener == null ? false : keyDownListener.onKeyDown(keyCode, event);
		
		return success ? true : super.onKeyDown(keyCode, event);
	}
	
	/**
	 * 键盘事件接口<br>
	 * 主要用于拦截Activity的键盘事件
	 *
	 */
	public interface OnKeyDownListener {
		public boolean onKeyDown(int keyCode, KeyEvent event);
	}
	
	/**
	 * initContentView()返回false时，返回初始化失败
	 * 
	 * @return 用于表示内容初始化是否成功
	 */
	protected boolean isInitSuccess() {
		return initSuccess;
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		resumed = false;
		// umeng 数据统计接口
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		resumed = true;
		// umeng 数据统计接口
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		started = true;
	}
	
	
	private InputMethodManager inputMethodManager;
	
	@Override
	protected void onStop() {
		super.onStop();
		started = false;
		// 停止时隐藏软键盘
        View v = getCurrentFocus();
        // This uses the focused view's window token. With nothing focused, no hide request is
        // made.
        if (v != null) {
            inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
	}
	
	/**
	 * 监测activity是否已经启动
	 * 
	 * @return 是否已经启动了的状态，true时代表已经启动, false代表未启动或者已经结束
	 */
	protected boolean isStarted() {
		return started;
	}
	
	/**
	 * 监测activity是否已经resume了
	 * 
	 * @return 是否已经resume
	 */
	protected boolean isActivityResumed() {
		return resumed;
	}
	
	/**
	 * 延迟切换输入法<br>
	 * 输入法将会在500毫秒后进行一次切换，可在Activity启动时调用以调出输入法
	 * 
	 * @param handler 延迟切换输入法使用的Handler，为null时使用默认Handler
	 */
	protected void toggleSoftInputDelayed(Handler handler) {
		// A null handler falls back to one default Handler, which is shared by later calls.
		if (handler == null) {
			if (defaultHandler == null) {
				// new Handler() binds to the looper of the thread that makes the first
				// null-handler call, so that call should come from the main thread.
				defaultHandler = new Handler();
			}
			handler = defaultHandler;
		}
		// 延迟500毫秒切换输入法
		handler.postDelayed(new ToggleInputRunnable(this), 500);
	}
	
	/**
	 * 隐藏输入法
	 * @param view 当前用来获取焦点的View对象
	 */
	protected void hideSoftInput(View view) {
		InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}
	
	
	/**
	 * 获取当前Activity的名称<br>
	 * 通过getClass().getName()进行获取
	 * 
	 * @return 当前类的名称 
	 */
	protected String getActivityName() {
		return getClass().getName();
	}
	
	/**
	 * 打开网络设置页面
	 */
	protected void openWifiSettings() {
		Intent intent = new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS);
		startActivity(intent);
	}
	public void showToast(String msg) {
		// This relies on the activity field that onCreate sets.
		Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
	}
	
	public void showToast(int resId) {
		Toast.makeText(activity, resId, Toast.LENGTH_SHORT).show();
	}
	
	public void openActivity(Class<?> targetClazz) {
		Intent intent = new Intent(activity, targetClazz);
		startActivity(intent);
	}
}
