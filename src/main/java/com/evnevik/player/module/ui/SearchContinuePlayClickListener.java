/*
 * Confirm button of the mobile-data prompt for a search result. It starts playback of the captured
 * VideoDetail through targetPlayVideo and then closes the dialog.
 */
package com.evnevik.player.module.ui;

import android.view.View;

import com.evnevik.player.module.model.VideoDetail;
import com.evnevik.player.module.widget.CommonDialog;

class SearchContinuePlayClickListener implements View.OnClickListener {
  final SearchResultItemClickListener parentListener;
  final VideoDetail videoDetail;
  final CommonDialog dialog;

  SearchContinuePlayClickListener(SearchResultItemClickListener parentListener, VideoDetail videoDetail, CommonDialog dialog) {
    this.parentListener = parentListener;
    this.videoDetail = videoDetail;
    this.dialog = dialog;
  }

  @Override
  public void onClick(View v) {
    parentListener.activity.targetPlayVideo(videoDetail);
    dialog.cancelDialog();
  }
}
