/*
 * Confirm button of the mobile-network prompt that VideoItemClickListener builds. It plays the
 * stored VideoDetail through SearchUi.targetPlayVideo, reached through the parent listener, and
 * then dismisses the dialog it was given.
 */
package com.evnevik.player.module.search;

import android.view.View;

import com.evnevik.player.module.model.VideoDetail;
import com.evnevik.player.module.widget.CommonDialog;

class PlayConfirmListener implements View.OnClickListener
{
  final VideoDetail videoDetail;
  final CommonDialog dialog;
  final VideoItemClickListener parentListener;

  PlayConfirmListener(VideoItemClickListener parentListener, VideoDetail videoDetail, CommonDialog dialog)
  {
	this.parentListener = parentListener;
    this.videoDetail = videoDetail;
    this.dialog = dialog;
  }

  @Override
  public void onClick(View view)
  {
    this.parentListener.searchUi.targetPlayVideo(this.videoDetail);
    this.dialog.cancelDialog();
  }
}
