/*
 * Each time the last result row becomes visible, requests the next page without resetting page
 * state; the reply is appended unless a refresh is pending.
 */
package com.evnevik.player.module.home;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class SearchLoadMoreListener implements PullToRefreshBase.OnLastItemVisibleListener {
    final SearchFragment searchFragment;

    SearchLoadMoreListener(SearchFragment searchFragment) {
        this.searchFragment = searchFragment;
    }

    @Override
    public void onLastItemVisible() {
        searchFragment.loadSearchResults(false);
    }
}
