/*
 * Base fragment that inflates its layout from getLayoutId and runs initData once the view exists.
 * It maps hide and show changes to onHidden and onShown. The toast and finish helpers do nothing
 * when the fragment has no host activity. The soft-input helpers act only when the host is a
 * BaseActivity and delegate to its methods.
 */
package com.evnevik.player.module.base;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

/**
 * Fragment基类<br>
 * 该类对Fragment增加了一系列的公用方法
 */

public abstract class BaseFragment extends Fragment {
	private View rootView;
	
	protected void setRootView(View rootView) {
		this.rootView = rootView;
	}
	
	public View getRootView() {
		return this.rootView;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		int layoutId = getLayoutId();
		// A zero or negative id skips inflation and returns whatever setRootView stored earlier,
		// possibly null. This lets a subclass build its view by hand.
		if (layoutId > 0) {
			rootView = inflater.inflate(layoutId, container, false);
		}
		return rootView;
	}
	
	protected abstract int getLayoutId();
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Runs on every view creation, so initData runs again if the view is recreated. It does
		// not run when onCreateView returned null.
		initData();
	}
	
	/**
	 * 初始化数据
	 */
	protected abstract void initData();
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// onHiddenChanged fires on fragment-transaction hide or show, not on lifecycle pause or
		// resume, so onShown and onHidden do not cover those.
		if (hidden) {
			onHidden();
		} else {
			onShown();
		}
	}
	
	/**显示*/
	public void onShown() {
	}
	
	/**隐藏*/
	public void onHidden() {
	}
	
	/**
	 * 通过id寻找view
	 *
	 * @param id 控件的id
	 * @return 要查找的控件
	 */
	public View findViewById(int id) {
		// Searches only this fragment's root view. It returns null before onCreateView or when no
		// root view was set.
		return rootView == null ? null : rootView.findViewById(id);
	}
	
	public void showToast(String msg) {
		FragmentActivity activity = getActivity();
		if (activity != null) {
			Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
		}
	}
	
	public void showToast(int resId) {
		FragmentActivity activity = getActivity();
		if (activity != null) {
			Toast.makeText(activity, resId, Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * 延迟切换输入法状态
	 * 
	 * @see BaseActivity#toggleSoftInputDelayed(Handler)
	 */
	public void toggleSoftInputDelayed(Handler handler) {
		FragmentActivity activity = getActivity();
		// instanceof is false for a null host, so a detached fragment silently skips the call.
		if (activity instanceof BaseActivity) {
			((BaseActivity) activity).toggleSoftInputDelayed(handler);
		}
	}
	
	/**
	 * 隐藏输入法
	 * 
	 * @param view 获取焦点的View对象
	 * @see BaseActivity#hideSoftInput(View)
	 */
	public void hideSoftInput(View view) {
		FragmentActivity activity = getActivity();
		if (activity instanceof BaseActivity) {
			((BaseActivity) activity).hideSoftInput(view);
		}
	}
	
	/**结束fragment所在的Activity*/
	public void finishActivity() {
		FragmentActivity activity = getActivity();
		if (activity != null) {
			activity.finish();
		}
	}
}
