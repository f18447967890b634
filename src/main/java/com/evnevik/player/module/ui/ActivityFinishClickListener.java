/*
 * Click handler that closes the play-history activity by calling finish when the view is tapped.
 */
package com.evnevik.player.module.ui;

import android.view.View;

class ActivityFinishClickListener implements View.OnClickListener {
  final PlayVideoHistroyActivity activity;

  ActivityFinishClickListener(PlayVideoHistroyActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    activity.finish();
  }
}
