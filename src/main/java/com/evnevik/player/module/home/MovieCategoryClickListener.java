/*
 * Click listener that calls ChannelFragment.openFilter with 1, 0 and one string passed twice,
 * whatever view was clicked.
 */
package com.evnevik.player.module.home;

import android.view.View;

class MovieCategoryClickListener
        implements android.view.View.OnClickListener {
    final ChannelFragment fragment;

    MovieCategoryClickListener(ChannelFragment channelfragment) {
        fragment = channelfragment;
    }

    @Override
    public void onClick(View v) {
        fragment.openFilter(1, 0, "\u7535\u5F71", "\u7535\u5F71");
    }
}
