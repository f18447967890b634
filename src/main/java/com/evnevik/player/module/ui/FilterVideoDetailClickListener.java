/*
 * Opens the detail screen for a tapped video in the filtered grid.
 */
package com.evnevik.player.module.ui;

import android.view.View;
import android.widget.AdapterView;

import com.evnevik.player.module.model.VideoDetail;

class FilterVideoDetailClickListener implements AdapterView.OnItemClickListener {
    final FilterVideoUi filterUi;

    FilterVideoDetailClickListener(FilterVideoUi filterUi) {
        this.filterUi = filterUi;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps are ignored while no adapter or list is bound, as after a filter change.
        if (filterUi.videoCategoryAdapter != null && filterUi.videoCategoryAdapter.getVideoDetailList() != null) {
            VideoDetail videoDetail = filterUi.videoCategoryAdapter.getVideoDetailList().get(position);
            // Passes the video's vid and its last number to VideoDetailUi.
            VideoDetailUi.launch(filterUi, videoDetail.getVid(), videoDetail.getLastNum());
        }
    }
}
