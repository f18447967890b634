/*
 * Handles pull-to-refresh on the result list by re-sending the current search from a reset page
 * state. Only a non-blank keyword sends anything.
 */
package com.evnevik.player.module.search;

import android.widget.ListView;

import com.evnevik.player.module.util.StringUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

class RefreshListener
  implements PullToRefreshBase.OnRefreshListener<ListView>
{
  final SearchUi searchUi;

  RefreshListener(SearchUi searchUi)
  {
	this.searchUi = searchUi;
  }

  @Override
  public void onRefresh(PullToRefreshBase<ListView> refreshView)
  {

    if (!StringUtils.isBlank(searchUi.keyword))
    {
      // The refresh flag makes onRequestSuccess replace the adapter's data instead of appending to
      // it.
      searchUi.pager.setRefresh(true);
      searchUi.requestPage(true);
    }
  }
}
