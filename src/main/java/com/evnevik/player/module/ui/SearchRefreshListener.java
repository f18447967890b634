package com.evnevik.player.module.ui;

import android.widget.ListView;

import com.evnevik.player.module.util.StringUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Reloads the first search page only when a keyword is set; a blank keyword leaves the list as is.
 */
class SearchRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
  final SearchActivity activity;

  SearchRefreshListener(SearchActivity activity) {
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
