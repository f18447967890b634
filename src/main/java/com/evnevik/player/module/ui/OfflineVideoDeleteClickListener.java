/*
 * Confirm button of the offline delete prompt. It deletes the download through DownVideoDao by its
 * download URL, then removes the row at the long-pressed position from the activity list,
 * refreshes the shared static adapter and closes the dialog.
 */
package com.evnevik.player.module.ui;

import android.view.View;

import com.evnevik.player.R;
import com.evnevik.player.module.db.DownVideoDao;
import com.evnevik.player.module.model.DownVideo;
import com.evnevik.player.module.util.ToastUtils;
import com.evnevik.player.module.widget.CommonDialog;

class OfflineVideoDeleteClickListener implements View.OnClickListener {
  final OfflineVideoLongClickListener parentListener;
  final DownVideo video;
  final int position;
  final CommonDialog dialog;

  OfflineVideoDeleteClickListener(OfflineVideoLongClickListener parentListener, DownVideo video, int position, CommonDialog dialog) {
    this.parentListener = parentListener;
    this.video = video;
    this.position = position;
    this.dialog = dialog;
  }

  @Override
  public void onClick(View v) {
    DownVideoDao dao = DownVideoDao.getInstance(parentListener.activity.getActivity());
    int value = dao.deleteByDownloadUrl(video.getDownloadUrl(), video);
    // A return value of 1 is treated as failure: an error toast is shown, and the dialog and list
    // are left as they are.
    if (value == 1) {
      ToastUtils.showStatusRes(R.string.del_collect_error, ToastUtils.ToastType.ERROR);
    } else {
      // The position was captured at long-press time, so the list must not have shifted since
      // then.
      parentListener.activity.downVideos.remove(position);
      OfflineDowningVideoActivity.adapter.notifyDataSetChanged();
      dialog.cancel();
    }
  }
}
