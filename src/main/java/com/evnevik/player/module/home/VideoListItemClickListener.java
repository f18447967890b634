/*
 * Opens VideoDetailUi for the tapped item of a VideoListFragment grid, passing the item's getVid
 * and getLastNum values.
 */
package com.evnevik.player.module.home;

import android.view.View;
import android.widget.AdapterView;

import com.evnevik.player.module.model.VideoDetail;
import com.evnevik.player.module.ui.VideoDetailUi;

/**
 * 视频点击监听器
 * 
 * @Package com.evnevik.player.module.home
 * @ClassName: VideoListItemClickListener
 */
class VideoListItemClickListener implements AdapterView.OnItemClickListener {
    final VideoListFragment fragment;

    VideoListItemClickListener(VideoListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // Only categoryAdapter's list is consulted, so for two-column vTypes, where that field
        // stays null, taps are ignored; position is used directly as an index into that list.
        if (fragment.categoryAdapter == null
                || fragment.categoryAdapter.getVideoDetailList() == null)
            return;
        VideoDetail selectedVideoDetail = fragment.categoryAdapter
                .getVideoDetailList().get(position);
        VideoDetailUi.launch(fragment.getActivity(),
                selectedVideoDetail.getVid(), selectedVideoDetail.getLastNum());
    }

}
