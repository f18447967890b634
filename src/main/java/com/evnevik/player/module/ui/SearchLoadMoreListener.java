package com.evnevik.player.module.ui;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Requests a search page with false, unlike the refresh path which passes true.
 */
class SearchLoadMoreListener implements PullToRefreshBase.OnLastItemVisibleListener {
  final SearchActivity activity;
  SearchLoadMoreListener(SearchActivity activity) {
    this.activity = activity;
  }
  @Override public void onLastItemVisible() {
    activity.requestSearchPage(false);
  }
}
