/*
 * Loads more items for a RankingFragment each time its list shows the last item, by calling
 * loadVideoList on the fragment given at construction.
 */
package com.evnevik.player.module.home;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 列表滑到最后一项时加载下一页的监听器
 * 
 * @Package com.evnevik.player.module.home
 * @ClassName: PageLoadMoreListener
 */
class PageLoadMoreListener implements PullToRefreshBase.OnLastItemVisibleListener {
    final RankingFragment fragment;

    PageLoadMoreListener(RankingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLastItemVisible() {
          fragment.loadVideoList();
    }
}
