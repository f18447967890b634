/*
 * Confirm button of AddFileActivity that hands the picked files over and closes the screen.
 */
package com.evnevik.player.module.ui;

import android.content.Intent;
import android.view.View;

class ConfirmAddListener implements android.view.View.OnClickListener {
    final AddFileActivity activity;

    ConfirmAddListener(AddFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent data = new Intent();
        // The result must be set before finish for Android to deliver it to the caller; code 1
        // carries an empty Intent with no extras.
        activity.setResult(1, data);
        activity.handOverPicked();
        activity.finish();
    }
}
