package com.evnevik.player.module.home;

import android.view.View;

/**
 * Opens the channel filter with fixed arguments. The clicked view is ignored.
 */
class TvCategoryClickListener implements View.OnClickListener {
    final ChannelFragment categoryListener;

    TvCategoryClickListener(ChannelFragment categoryListener) {
        this.categoryListener = categoryListener;
    }

    @Override
    public void onClick(View v) {
        categoryListener.openFilter(2, 0, "电视剧", "电视剧");
    }
}
