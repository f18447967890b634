/*
 * Dialog with three modes fixed at construction: tips with confirm and cancel, confirm-only, or a
 * list. Callers first store text, listeners or an adapter through setTips or setAdapter, then call
 * show. show calls the platform show first, which runs onCreate on the first call so initView can
 * find the views and hide the unused section, and only then copies the stored values into those
 * views. settingToast writes straight to a view, so it works only once the dialog has been shown.
 */
package com.evnevik.player.module.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evnevik.player.R;

public class ClaritySettingDialog extends Dialog {

	public static final int DIALOG_TIPS = 0;
	public static final int DIALOG_LIST = 1;
	public static final int DIALOG_CONFIRM = 2;
	/**
	 * Holds one of the DIALOG_ constants; a value outside them leaves every section at its layout
	 * default in initView and binds nothing in show.
	 */
	private int mType = DIALOG_TIPS;
	private View closeDialogView;
	private TextView mTitleTV;
	private TextView mTipsTV;
	private TextView mConfirmTV;
	private TextView mCancelTV;
	private ListView mListView;
	private LinearLayout mTipsLL;
	private View.OnClickListener mConfirmClickListener;
	private String mTitle;
	private String cancelText;
	private String confirmText;
	private View.OnClickListener mCancelClickListener;
	private BaseAdapter mAdapter;
	private AdapterView.OnItemClickListener mOnItemClickListener;
	private View.OnClickListener mCloseClickListener;
	private String mTips;
	private TextView toastView;

	public ClaritySettingDialog(Context context, int type) {
		super(context, R.style.dialog);
		mType = type;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.clarity_dialog);
		initView();
	}

	private void initView() {
		closeDialogView = findViewById(R.id.close_btn);
		mTitleTV = (TextView) findViewById(R.id.tv_title);
		mTipsTV = (TextView) findViewById(R.id.tv_tips);
		mConfirmTV = (TextView) findViewById(R.id.tv_confirm);
		mCancelTV = (TextView) findViewById(R.id.tv_cancel);
		mListView = (ListView) findViewById(R.id.lv_list);
		mTipsLL = (LinearLayout) findViewById(R.id.ll_tips);
		toastView = (TextView)findViewById(R.id.setting_toast);

		switch (mType) {
		case DIALOG_CONFIRM:
			mListView.setVisibility(View.GONE);
			mTipsLL.setVisibility(View.VISIBLE);
			mCancelTV.setVisibility(View.GONE);
			break;
		case DIALOG_TIPS:
			mListView.setVisibility(View.GONE);
			mTipsLL.setVisibility(View.VISIBLE);
			break;
		case DIALOG_LIST:
			mListView.setVisibility(View.VISIBLE);
			mTipsLL.setVisibility(View.GONE);
			break;
		}
	}

	/**
	 * All arguments are dropped when confirmClickListener is null, so earlier values stay in
	 * place.
	 */
	public void setTips(String title, String tips, String confirmText,
			String cancelText, View.OnClickListener confirmClickListener,
			View.OnClickListener cancelClickListener) {

		if (confirmClickListener != null) {
			mTitle = title;
			mTips = tips;
			this.confirmText = confirmText;
			this.cancelText = cancelText;
			this.mConfirmClickListener = confirmClickListener;
			this.mCancelClickListener = cancelClickListener;

		}

	}

	/**
	 * Leaves cancelText and the cancel listener as they were.
	 */
	public void setTips(String title, String tips, String confirmText,
			View.OnClickListener confirmClickListener) {

		if (confirmClickListener != null) {
			mTitle = title;
			mTips = tips;
			this.confirmText = confirmText;
			this.mConfirmClickListener = confirmClickListener;
		}
	}

	public void setAdapter(String title, BaseAdapter adapter,
			AdapterView.OnItemClickListener itemClickListener) {
		// Both must be non-null or nothing is stored; show in list mode reads mAdapter, so it must
		// have been set.
		if (adapter == null || itemClickListener == null) {
			return;
		}
		mTitle = title;
		mAdapter = adapter;
		mOnItemClickListener = itemClickListener;
	}

	public void showDialog() {
		this.show();
	}
	
	public void settingToast(String str){
		toastView.setText(str);
	}
	
	public void cancelDialog() {
		if (isShowing()) {
			this.cancel();
			dismiss();
		}
	}

	@Override
	public void show() {
		// Returning early on a second show keeps the views from being rebound while visible.
		if (isShowing()) {
			return;
		}
		super.show();
		switch (mType) {
		case DIALOG_TIPS:
			mTitleTV.setText(mTitle);
			mTipsTV.setText(mTips);
			mConfirmTV.setText(confirmText);
			mCancelTV.setText(cancelText);
			// Here the listeners sit on the text views themselves.
			mConfirmTV.setOnClickListener(mConfirmClickListener);
			mCancelTV.setOnClickListener(mCancelClickListener);
			closeDialogView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					cancelDialog();
					
				}
			});
			break;
		case DIALOG_LIST:
			mTitleTV.setText(mTitle);
			// More than four rows fix the list at 520 pixels so it scrolls; four or fewer keep the
			// layout height.
			if(mAdapter.getCount() > 4){
				mListView.getLayoutParams().height = 520;
			}
			mListView.setAdapter(mAdapter);
			mListView.setOnItemClickListener(mOnItemClickListener);
			closeDialogView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					cancelDialog();
				}
			});
			break;
		// Confirm mode sets no cancel text or listener, since initView hid the cancel view.
		case DIALOG_CONFIRM:
			mTitleTV.setText(mTitle);
			mTipsTV.setText(mTips);
			mConfirmTV.setText(confirmText);
			mConfirmTV.setOnClickListener(mConfirmClickListener);
			closeDialogView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					cancelDialog();
				}
			});
			break;
		}
	}
}
