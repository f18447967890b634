/*
 * Click listener that calls ChannelFragment.openFilter with 3, 0 and one string passed twice,
 * whatever view was clicked.
 */
package com.evnevik.player.module.home;

import android.view.View;

class AnimationCategoryClickListener
        implements android.view.View.OnClickListener {
    final ChannelFragment fragment;

    AnimationCategoryClickListener(ChannelFragment channelfragment) {
        fragment = channelfragment;
    }

    @Override
    public void onClick(View v) {
        fragment.openFilter(3, 0, "\u52A8\u6F2B", "\u52A8\u6F2B");
    }
}
