/*
 * Turns a pull-down on a VideoListFragment grid into a first-page reload: setting the shared
 * page's refresh flag makes requestVideoList reset paging and makes onRequestSuccess replace the
 * list instead of appending.
 */
package com.evnevik.player.module.home;

import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 下拉刷新监听器
 * 
 * @Package com.evnevik.player.module.home
 * @ClassName: VideoListRefreshListener
 */
class VideoListRefreshListener implements PullToRefreshBase.OnRefreshListener<GridView> {
    final VideoListFragment fragment;

    VideoListRefreshListener(VideoListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(PullToRefreshBase<GridView> refreshView) {
        // 下拉刷新到第一页
        fragment.page.setRefresh(true);
        fragment.requestVideoList();
    }
}
