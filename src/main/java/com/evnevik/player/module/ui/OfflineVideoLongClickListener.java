/*
 * Long-press handler for the offline video list that builds a delete prompt for the pressed
 * download. The confirm listener gets the video, its position and the dialog, so it can delete the
 * download and close the prompt. The cancel listener gets only the dialog.
 */
package com.evnevik.player.module.ui;

import android.content.res.Resources;
import android.view.View;
import android.widget.AdapterView;

import com.evnevik.player.R;
import com.evnevik.player.module.model.DownVideo;
import com.evnevik.player.module.widget.CommonDialog;

class OfflineVideoLongClickListener implements AdapterView.OnItemLongClickListener {
  final OfflineDowningVideoActivity activity;

  OfflineVideoLongClickListener(OfflineDowningVideoActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
    final DownVideo video = activity.downVideos.get(position);
    final CommonDialog dialog = new CommonDialog(activity.getActivity(), CommonDialog.DIALOG_TIPS);
    Resources res = activity.getResources();
    // The title, message, button texts and icon come from string and drawable resources; the
    // confirm listener is passed before the cancel listener.
    dialog.setTips(res.getString(R.string.delete_text_tips), res.getString(R.string.delete_video_text), res.getString(R.string.delete),
        res.getString(R.string.my_collect_cancel), R.drawable.icon_delete_disabled, new OfflineVideoDeleteClickListener(this, video, position, dialog),
        new DialogCancelClickListener(this, dialog));
    dialog.show();
    // Consumed, so the press does not also reach the item click (a selection in edit mode).
    return true;
  }
}
