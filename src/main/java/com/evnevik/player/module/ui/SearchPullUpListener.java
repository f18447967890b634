package com.evnevik.player.module.ui;

import android.widget.ListView;

import com.evnevik.player.module.util.StringUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Loads another search page only when a keyword is set; blank keywords leave the list unchanged.
 */
class SearchPullUpListener implements PullToRefreshBase.OnRefreshListener<ListView> {
  final SearchActivity activity;

  SearchPullUpListener(SearchActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onRefresh(PullToRefreshBase<ListView> refreshView) {
    if (!StringUtils.isBlank(activity.keyword)) {
      activity.pageInfo.setRefresh(true);
      activity.requestSearchPage(true);
    }
  }
}
