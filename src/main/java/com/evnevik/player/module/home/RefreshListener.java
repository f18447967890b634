/*
 * Pull-to-refresh on the ranking grid puts RankingFragment's page into refresh mode and reloads.
 * The next successful response then replaces the list instead of appending to it.
 */
package com.evnevik.player.module.home;

import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class RefreshListener implements PullToRefreshBase.OnRefreshListener<GridView> {
    RefreshListener(RankingFragment rankingFragment) {
        owner = rankingFragment;
    }

    final RankingFragment owner;

    @Override
    public void onRefresh(PullToRefreshBase<GridView> refreshView) {

        owner.page.setRefresh(true);
        owner.loadVideoList();
    }
}
