/*
 * Dispatches title-bar clicks by view id to BaseTitleActivity's handlers. BaseTitleActivity keeps
 * one instance and attaches it in initTitleViews and initLeftText. left_text_view and back_layout
 * both map to onBackClicked, and right_layout and right_icon_more_view both map to
 * onRightMoreClicked. Any other id is ignored.
 */
package com.evnevik.player.module.base;

import android.view.View;

import com.evnevik.player.R;

/**
 * 处理标题栏中按钮的点击事件
 */
class TitleClickListener implements View.OnClickListener {
	final BaseTitleActivity activity;

	TitleClickListener(BaseTitleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_back_view:
			activity.onLeftBackClicked();
			break;
		case R.id.left_text_view:
			activity.onBackClicked();
			break;
		case R.id.search_icon_view:
			activity.onSearchIconClicked();
			break;
		case R.id.play_history_view:
			activity.onPlayHistoryClicked();
			break;
		case R.id.back_layout:
			activity.onBackClicked();
			break;
		case R.id.right_icon_search_view:
			activity.onSearchClicked();
			break;
		case R.id.right_icon_download_view:
			activity.onDownloadClicked();
			break;
		case R.id.right_layout:
			activity.onRightMoreClicked();
			break;
		case R.id.right_icon_more_view:
			activity.onRightMoreClicked();
			break;

		default:
			break;
		}
	}
}
