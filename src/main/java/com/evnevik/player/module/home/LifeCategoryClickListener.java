/*
 * Click listener that calls ChannelFragment.openFilter with 10, 0 and the label 生活 passed twice,
 * whatever view was clicked.
 */
package com.evnevik.player.module.home;

import android.view.View;

class LifeCategoryClickListener
        implements android.view.View.OnClickListener {
    final ChannelFragment fragment;

    LifeCategoryClickListener(ChannelFragment channelfragment) {
        fragment = channelfragment;
    }

    @Override
    public void onClick(View v) {
        fragment.openFilter(10, 0, "生活", "生活");
    }
}
