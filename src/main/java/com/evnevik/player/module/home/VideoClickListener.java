/*
 * Opens VideoDetailUi for a tapped ranking item, passing its vid and last number.
 */
package com.evnevik.player.module.home;

import android.view.View;
import android.widget.AdapterView;

import com.evnevik.player.module.model.VideoDetail;
import com.evnevik.player.module.ui.VideoDetailUi;

class VideoClickListener implements AdapterView.OnItemClickListener {
    VideoClickListener(RankingFragment rankingFragment) {
        owner = rankingFragment;
    }

    final RankingFragment owner;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The position is used directly as an index into the adapter's current list, so items must
        // map one-to-one to grid positions.
        VideoDetail detail = owner.rankingAdapter.getVideoDetailList().get(position);
        VideoDetailUi.launch(owner.getActivity(), detail.getVid(), detail.getLastNum());
    }
}
