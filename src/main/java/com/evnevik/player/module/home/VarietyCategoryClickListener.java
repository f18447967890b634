/*
 * Click listener that calls ChannelFragment.openFilter with 4, 0 and one string passed twice,
 * whatever view was clicked.
 */
package com.evnevik.player.module.home;

import android.view.View;

class VarietyCategoryClickListener
        implements android.view.View.OnClickListener {
    final ChannelFragment fragment;

    VarietyCategoryClickListener(ChannelFragment channelfragment) {
        fragment = channelfragment;
    }

    @Override
    public void onClick(View v) {
        fragment.openFilter(4, 0, "\u7EFC\u827A", "\u7EFC\u827A");
    }
}
