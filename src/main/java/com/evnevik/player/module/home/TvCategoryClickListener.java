/*
 * Opens the channel fragment's filter with fixed arguments whenever the bound view is tapped.
 */
package com.evnevik.player.module.home;

import android.view.View;

class TvCategoryClickListener implements View.OnClickListener {
    final ChannelFragment fragment;

    TvCategoryClickListener(ChannelFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.openFilter(2, 0, "电视剧", "电视剧");
    }
}
