/*
 * OK button of the play-history "network unavailable" notice. Tapping it only closes that dialog;
 * it starts no retry and no playback.
 */
package com.evnevik.player.module.ui;

import android.view.View;

import com.evnevik.player.module.widget.CommonDialog;

class NetworkUnavailableOkClickListener implements View.OnClickListener {
  final PlayHistoryItemClickListener parentListener;
  final CommonDialog dialog;

  NetworkUnavailableOkClickListener(PlayHistoryItemClickListener parentListener, CommonDialog dialog) {
    this.parentListener = parentListener;
    this.dialog = dialog;
  }

  @Override
  public void onClick(View v) {
    dialog.cancelDialog();
  }
}
