/*
 * A pull-to-refresh reloads results from the first page for the current keyword; marking pageState
 * as refreshing makes the reply replace the list instead of appending to it.
 */
package com.evnevik.player.module.home;

import android.widget.ListView;

import com.evnevik.player.module.util.StringUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

class SearchRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    final SearchFragment searchFragment;

    SearchRefreshListener(SearchFragment searchFragment) {
        this.searchFragment = searchFragment;
    }

    @Override
    public void onRefresh(
            PullToRefreshBase<ListView> refreshView) {
        // With a blank keyword no request is sent.
        if (!StringUtils.isBlank(searchFragment.keyword)) {
            searchFragment.pageState.setRefresh(true);
            searchFragment.loadSearchResults(true);
        }
    }
}
