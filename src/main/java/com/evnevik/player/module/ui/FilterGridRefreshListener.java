/*
 * Pull-to-refresh on the filtered grid reloads the list.
 */
package com.evnevik.player.module.ui;

import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class FilterGridRefreshListener implements PullToRefreshBase.OnRefreshListener<GridView> {
    final FilterVideoUi filterUi;

    FilterGridRefreshListener(FilterVideoUi filterUi) {
        this.filterUi = filterUi;
    }

    @Override
    public void onRefresh(PullToRefreshBase<GridView> refreshView) {
        // Unlike a filter change, this keeps the current page and adapters.
        filterUi.pageState.setRefresh(true);
        filterUi.requestVideoList();
    }
}
