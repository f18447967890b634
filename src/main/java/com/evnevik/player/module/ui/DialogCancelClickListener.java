/*
 * Cancel button of the offline-video delete prompt. It only cancels its dialog, so the video list
 * and database stay unchanged.
 */
package com.evnevik.player.module.ui;

import android.view.View;

import com.evnevik.player.module.widget.CommonDialog;

class DialogCancelClickListener implements View.OnClickListener {
  final OfflineVideoLongClickListener parentListener;
  final CommonDialog dialog;

  DialogCancelClickListener(OfflineVideoLongClickListener parentListener, CommonDialog dialog) {
    this.parentListener = parentListener;
    this.dialog = dialog;
  }

  @Override
  public void onClick(View v) {
    dialog.cancel();
  }
}
