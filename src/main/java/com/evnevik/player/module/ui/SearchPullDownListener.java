package com.evnevik.player.module.ui;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Requests a search page with false, unlike the pull-up path which passes true.
 */
class SearchPullDownListener implements PullToRefreshBase.OnLastItemVisibleListener {
  final SearchActivity activity;
  SearchPullDownListener(SearchActivity activity) {
    this.activity = activity;
  }
  @Override public void onLastItemVisible() {
    activity.requestSearchPage(false);
  }
}
