package com.evnevik.player.module.home;

import android.view.View;

class MovieCategoryClickListener
        implements android.view.View.OnClickListener {
    final ChannelFragment listener;

    MovieCategoryClickListener(ChannelFragment channelfragment) {
        listener = channelfragment;
    }

    @Override
    public void onClick(View v) {
        // Passes type code 1 and 0; the same label string fills both text arguments.
        listener.openFilter(1, 0, "\u7535\u5F71", "\u7535\u5F71");
    }
}
