/*
 * On click, empties the activity's selectedFiles list first and then finishes it, so the screen
 * closes without keeping any picked files.
 */
package com.evnevik.player.module.ui;

import android.view.View;

class ClearAndFinishListener implements android.view.View.OnClickListener {
    final AddFileActivity activity;

    ClearAndFinishListener(AddFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.selectedFiles.clear();
        activity.finish();
    }
}
