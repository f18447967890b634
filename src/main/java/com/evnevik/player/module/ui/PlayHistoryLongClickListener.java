/*
 * Long-press handler for the play-history list that opens a delete prompt for the pressed
 * position. Both listeners get the dialog. The delete listener also gets the position, which it
 * uses to find and remove the entry.
 */
package com.evnevik.player.module.ui;

import android.content.res.Resources;
import android.view.View;
import android.widget.AdapterView;

import com.evnevik.player.R;
import com.evnevik.player.module.widget.CommonDialog;

class PlayHistoryLongClickListener implements AdapterView.OnItemLongClickListener {
  final PlayVideoHistroyActivity activity;

  PlayHistoryLongClickListener(PlayVideoHistroyActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean onItemLongClick(AdapterView<?> parent, View v, final int pos, long id) {
    final CommonDialog dialog = new CommonDialog(activity, CommonDialog.DIALOG_TIPS);
    Resources res = activity.getResources();
    dialog.setTips(res.getString(R.string.delete_text_tips), res.getString(R.string.delete_playHistory_tips), res.getString(R.string.delete),
        res.getString(R.string.my_collect_cancel), R.drawable.icon_delete_disabled, new PlayHistoryDeleteClickListener(this, pos, dialog),
        new PlayHistoryCancelClickListener(this, dialog));
    dialog.show();
    // Returning true marks the long press as handled.
    return true;
  }
}
