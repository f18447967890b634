/*
 * Cancel button of the mobile-data playback prompt in play history. It closes the dialog and
 * starts no playback for the tapped entry.
 */
package com.evnevik.player.module.ui;

import android.view.View;

import com.evnevik.player.module.widget.CommonDialog;

class PlayHistoryCancelPlayClickListener implements View.OnClickListener {
  final PlayHistoryItemClickListener parentListener;
  final CommonDialog dialog;

  PlayHistoryCancelPlayClickListener(PlayHistoryItemClickListener parentListener, CommonDialog dialog) {
    this.parentListener = parentListener;
    this.dialog = dialog;
  }

  @Override
  public void onClick(View v) {
    dialog.cancelDialog();
  }
}
