/*
 * Opens the detail screen for a tapped video in the hot recommend grid, passing the item's getVid
 * and getLastNum values to VideoDetailUi.launch.
 */
package com.evnevik.player.module.home;

import android.view.View;
import android.widget.AdapterView;

import com.evnevik.player.module.model.VideoDetail;
import com.evnevik.player.module.ui.VideoDetailUi;

/**
 * 视频点击监听器
 * @Package com.evnevik.player.module.home 
 * @ClassName: VideoItemClickListener 
 */
class VideoItemClickListener implements AdapterView.OnItemClickListener {
	final HotRecommendFragment fragment;

	VideoItemClickListener(HotRecommendFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Items are looked up only in categoryAdapter's list, so while that field is null, as
		// after a two-column type loads, the tap is ignored; position is used directly as the list
		// index.
		if (fragment.categoryAdapter == null
				|| fragment.categoryAdapter.getVideoDetailList() == null)
			return;
		VideoDetail selectedVideoDetail = fragment.categoryAdapter
				.getVideoDetailList().get(position);
		VideoDetailUi.launch(fragment.getActivity(),
				selectedVideoDetail.getVid(),
				selectedVideoDetail.getLastNum());
	}

}
