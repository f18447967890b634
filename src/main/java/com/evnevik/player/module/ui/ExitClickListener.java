/*
 * Click listener for SelectedFileVideoActivity that finishes the activity on any click, without
 * touching its video list or selection.
 */
package com.evnevik.player.module.ui;

import android.view.View;

class ExitClickListener implements android.view.View.OnClickListener {
    final SelectedFileVideoActivity activity;

    ExitClickListener(SelectedFileVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
