/*
 * Handles a pull-down on the hot recommend grid by setting the shared page's refresh flag before
 * calling requestVideoList, so paging is reset and the returned page replaces the list instead of
 * being appended.
 */
package com.evnevik.player.module.home;

import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 热门推荐下拉刷新监听器
 * @Package com.evnevik.player.module.home 
 * @ClassName: HotRecommendRefreshListener 
 */
class HotRecommendRefreshListener implements PullToRefreshBase.OnRefreshListener<GridView> {
	final HotRecommendFragment fragment;

	HotRecommendRefreshListener(HotRecommendFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onRefresh(PullToRefreshBase<GridView> refreshView) {
        // 下拉刷新到第一页
        fragment.page.setRefresh(true);
        fragment.requestVideoList();
	}
}
