/*
 * Loads more results when the grid scrolls to its last item.
 */
package com.evnevik.player.module.ui;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class FilterLoadMoreListener implements PullToRefreshBase.OnLastItemVisibleListener {
    final FilterVideoUi filterUi;

    FilterLoadMoreListener(FilterVideoUi filterUi) {
        this.filterUi = filterUi;
    }

    @Override
    public void onLastItemVisible() {
        // The refresh flag is left as it is.
        filterUi.requestVideoList();
    }
}
