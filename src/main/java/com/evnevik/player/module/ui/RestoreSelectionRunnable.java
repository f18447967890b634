package com.evnevik.player.module.ui;

/**
 * Scrolls the collect grid to the activity's scrollPosition, read when the task runs.
 */
class RestoreSelectionRunnable implements Runnable {
  final MyChasingVideoActivity activity;

  RestoreSelectionRunnable(MyChasingVideoActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    activity.collectGridView.setSelection(activity.scrollPosition);
  }
}
