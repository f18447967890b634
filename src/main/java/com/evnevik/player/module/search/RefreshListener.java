package com.evnevik.player.module.search;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class RefreshListener implements PullToRefreshBase.OnLastItemVisibleListener
{
  final SearchUi searchUi;

  RefreshListener(SearchUi searchUi)
  {
	  this.searchUi = searchUi;
  }

  /**
   * Requests the next page without resetting the pager, so its rows are appended.
   */
  @Override
  public void onLastItemVisible()
  {
	  searchUi.requestPage(false);
  }
}
