/*
 * Reusable dialog in tips, confirm or list mode, chosen at construction, with an optional image
 * next to the confirm action. setTips or setAdapter only store setup values; show copies them into
 * the views after the platform show has run onCreate and initView on the first call. initView
 * hides the section a mode does not use. The close button is wired to cancelDialog in every mode.
 */
package com.evnevik.player.module.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evnevik.player.R;

public class CommonDialog extends Dialog {

	public static final int DIALOG_TIPS = 0;
	public static final int DIALOG_LIST = 1;
	public static final int DIALOG_CONFIRM = 2;
	private int mType = DIALOG_TIPS;
	private View closeDialogView;
	private TextView mTitleTV;
	private TextView mTipsTV;
	private TextView mConfirmTV;
	private TextView mCancelTV;
	private ListView mListView;
	private LinearLayout confirmLayout;
	private ImageView confirmImg;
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
	/**
	 * Drawable resource for confirmImg; 0, the default, means no image is set, so the image is
	 * left as it is or hidden.
	 */
	private int imageID;

	public CommonDialog(Context context, int type) {
		super(context, R.style.dialog);
		mType = type;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog);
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
		confirmImg = (ImageView) findViewById(R.id.dialog_img);
		confirmLayout = (LinearLayout) findViewById(R.id.confirm_layout);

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
	 * Stores nothing unless confirmClickListener is non-null; this is the only overload that sets
	 * imageID.
	 */
	public void setTips(String title, String tips, String confirmText,
			String cancelText, int imageID,
			View.OnClickListener confirmClickListener,
			View.OnClickListener cancelClickListener) {

		if (confirmClickListener != null) {
			mTitle = title;
			mTips = tips;
			this.confirmText = confirmText;
			this.cancelText = cancelText;
			this.imageID = imageID;
			this.mConfirmClickListener = confirmClickListener;
			this.mCancelClickListener = cancelClickListener;

		}

	}

	/**
	 * imageID keeps whatever value it had before, so an image from an earlier call still appears.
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
	 * Leaves cancelText, imageID and the cancel listener unchanged.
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
		// Both adapter and listener are required, otherwise the call is ignored; list mode's show
		// reads mAdapter.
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
	
	public void cancelDialog() {
		if (isShowing()) {
			this.cancel();
			dismiss();
		}
	}

	@Override
	public void show() {
		// A second show while visible returns before any view is touched.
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
			// In tips mode a positive id sets the image, but its visibility is left as the layout
			// defines it.
			if(imageID>0)
			confirmImg.setImageResource(imageID);
			// The whole confirmLayout, image and text together, takes the confirm click, not just
			// mConfirmTV.
			confirmLayout.setOnClickListener(mConfirmClickListener);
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
			// Example: five items give a fixed 520-pixel list, while four keep the layout height.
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
		case DIALOG_CONFIRM:
			mTitleTV.setText(mTitle);
			mTipsTV.setText(mTips);
			mConfirmTV.setText(confirmText);
			// Confirm mode shows the image only for a positive id and removes it from layout
			// otherwise.
			if(imageID>0) {
			confirmImg.setImageResource(imageID);
			confirmImg.setVisibility(View.VISIBLE);
			} else{
				confirmImg.setVisibility(View.GONE);
			}
			confirmLayout.setOnClickListener(mConfirmClickListener);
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
