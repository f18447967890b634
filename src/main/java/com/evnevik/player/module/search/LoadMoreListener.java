/*
 * Loads the next page of results when the last row becomes visible. It keeps the page state, so
 * the reply is appended.
 */
package com.evnevik.player.module.search;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * requestPage(false) skips resetPageState, so the request asks for pager.nextPage().
 */
class LoadMoreListener implements PullToRefreshBase.OnLastItemVisibleListener
{
  final SearchUi searchUi;

  LoadMoreListener(SearchUi searchUi)
  {
	  this.searchUi = searchUi;
  }

  @Override
  public void onLastItemVisible()
  {
	  searchUi.requestPage(false);
  }
}
