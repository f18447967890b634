/*
 * Cancel button of the play-history delete prompt. It only cancels the dialog, so the history
 * entry and database stay as they were.
 */
package com.evnevik.player.module.ui;

import android.view.View;

import com.evnevik.player.module.widget.CommonDialog;

class PlayHistoryCancelClickListener implements View.OnClickListener {
  final PlayHistoryLongClickListener parentListener;
  final CommonDialog dialog;

  PlayHistoryCancelClickListener(PlayHistoryLongClickListener parentListener, CommonDialog dialog) {
    this.parentListener = parentListener;
    this.dialog = dialog;
  }

  @Override
  public void onClick(View v) {
    dialog.cancel();
  }
}
