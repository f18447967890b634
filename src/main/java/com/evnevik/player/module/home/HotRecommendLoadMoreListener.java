/*
 * Asks the hot recommend fragment for another page each time the grid's last item comes into view;
 * requestVideoList decides whether a request is sent.
 */
package com.evnevik.player.module.home;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class HotRecommendLoadMoreListener implements PullToRefreshBase.OnLastItemVisibleListener {
	final HotRecommendFragment fragment;

	HotRecommendLoadMoreListener(HotRecommendFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onLastItemVisible() {
        fragment.requestVideoList();
	}
}
