/*
 * Confirm button of the play-history delete prompt. It deletes the entry's vid through
 * PlayHistoryDao, removes the entry at the captured position from the activity list, refreshes the
 * adapter and closes the dialog.
 */
package com.evnevik.player.module.ui;

import android.view.View;

import com.evnevik.player.R;
import com.evnevik.player.module.db.PlayHistoryDao;
import com.evnevik.player.module.widget.CommonDialog;

class PlayHistoryDeleteClickListener implements View.OnClickListener {
  final PlayHistoryLongClickListener parentListener;
  final int pos;
  final CommonDialog dialog;

  PlayHistoryDeleteClickListener(PlayHistoryLongClickListener parentListener, int pos, CommonDialog dialog) {
    this.parentListener = parentListener;
    this.pos = pos;
    this.dialog = dialog;
  }

  @Override
  public void onClick(View v) {
    PlayHistoryDao dao = PlayHistoryDao.getInstance(parentListener.activity);
    // The vid is read before the list removal below. Removing first would delete the wrong entry,
    // or go out of range at the last index.
    dao.deleteHistories(java.util.Collections.singletonList(parentListener.activity.playVideoHistroys.get(pos).getVid()));
    parentListener.activity.playVideoHistroys.remove(pos);
    parentListener.activity.adapter.notifyDataSetChanged();
    // When the last entry is gone, the list and the delete icon are hidden and the empty-state tip
    // is shown in their place.
    if (parentListener.activity.playVideoHistroys.isEmpty()) {
      parentListener.activity.findViewById(R.id.play_video_listview).setVisibility(View.GONE);
      parentListener.activity.findViewById(R.id.delete_image).setVisibility(View.GONE);
      parentListener.activity.findViewById(R.id.normal_tip_view).setVisibility(View.VISIBLE);
    }
    dialog.cancel();
  }
}
