/*
 * Handles a tap on a RankingFragment category tab. It marks only the tapped tab as selected,
 * redraws the tabs, switches the fragment's videoType, and reloads in refresh mode behind a
 * progress dialog.
 */
package com.evnevik.player.module.home;

import android.view.View;
import android.widget.AdapterView;

import com.evnevik.player.module.model.VideoType;

class TypeClickListener implements AdapterView.OnItemClickListener {
    TypeClickListener(RankingFragment rankingFragment) {
        owner = rankingFragment;
    }

    final RankingFragment owner;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        for (int i = 0, size = owner.typeList.size(); i < size; i++) {

            if (position == i) {
                owner.typeList.get(i).isSelected = true;
            } else {

                owner.typeList.get(i).isSelected = false;
            }
        }
        VideoType videoType = owner.typeList.get(position);
        owner.typeAdapter.notifyDataSetChanged();
        owner.videoType = videoType.type;
        // currentPage is zeroed along with refresh mode, so paging restarts for the newly chosen
        // category.
        owner.page.currentPage = 0;
        owner.page.setRefresh(true);
        owner.showProgressDialog();
        owner.loadVideoList();
    }
}
