/*
 * Click listener that holds one activity reference and, on any click, finishes that activity
 * without saving any state.
 */
package com.evnevik.player.module.ui;

import android.view.View;

/**
 * Closes VideoFavActivity.
 */
class BackClickListener implements View.OnClickListener {
    final VideoFavActivity activity;

    BackClickListener(VideoFavActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
