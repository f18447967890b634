/*
 * Requests the next page of a VideoListFragment each time the grid's last item is visible;
 * requestVideoList sends nothing once no next page remains.
 */
package com.evnevik.player.module.home;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class VideoListLoadMoreListener implements PullToRefreshBase.OnLastItemVisibleListener {
    final VideoListFragment fragment;

    VideoListLoadMoreListener(VideoListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLastItemVisible() {
        fragment.requestVideoList();
    }
}
