/*
 * Confirm button of the mobile-data prompt in play history. It plays the history entry captured
 * when the item was tapped, through the activity's playHistory, and then closes the dialog.
 */
package com.evnevik.player.module.ui;

import android.view.View;

import com.evnevik.player.module.model.PlayVideoHistroy;
import com.evnevik.player.module.widget.CommonDialog;

class PlayHistoryContinueClickListener implements View.OnClickListener {
  final PlayHistoryItemClickListener parentListener;
  final PlayVideoHistroy data;
  final CommonDialog dialog;

  PlayHistoryContinueClickListener(PlayHistoryItemClickListener parentListener, PlayVideoHistroy data, CommonDialog dialog) {
    this.parentListener = parentListener;
    this.data = data;
    this.dialog = dialog;
  }

  @Override
  public void onClick(View v) {
    parentListener.activity.playHistory(data);
    dialog.cancelDialog();
  }
}
