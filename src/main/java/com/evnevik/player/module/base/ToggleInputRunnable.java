/*
 * Posted with a 500-millisecond delay by BaseActivity.toggleSoftInputDelayed. When run, it flips
 * the soft keyboard's visibility through the input method service.
 */
package com.evnevik.player.module.base;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

/**
 * Runnable对象，用于切换输入法显示状态<br>
 * 即如果当前显示的，则隐藏，如果当前隐藏的，则显示
 */
class ToggleInputRunnable implements Runnable {
	final BaseActivity activity;
	
	ToggleInputRunnable(BaseActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Show flag 0; HIDE_NOT_ALWAYS leaves a keyboard shown with SHOW_FORCED in place.
		inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}
}
