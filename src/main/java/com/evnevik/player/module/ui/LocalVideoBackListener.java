package com.evnevik.player.module.ui;

import android.view.View;

/**
 * Back navigation listener for the local video activity.
 */
class LocalVideoBackListener implements View.OnClickListener {
    final LocalVideoActivity activity;

    LocalVideoBackListener(LocalVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Closes the screen without saving anything else.
        activity.finish();
    }
}
