/*
 * Handles the continue button of the mobile-data warning dialog: it plays the chosen video through
 * the search fragment, reached via the result listener, then dismisses the dialog.
 */
package com.evnevik.player.module.home;

import android.view.View;

import com.evnevik.player.module.model.VideoDetail;
import com.evnevik.player.module.widget.CommonDialog;

class ContinuePlayClickListener implements View.OnClickListener {
    final ResultItemClickListener resultItemClickListener;
    final VideoDetail videoDetail;
    final CommonDialog dialog;

    ContinuePlayClickListener(ResultItemClickListener resultItemClickListener, VideoDetail videoDetail, CommonDialog dialog) {
        this.resultItemClickListener = resultItemClickListener;
        this.videoDetail = videoDetail;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // targetPlayVideo does nothing when the play URL is null or empty, so the dialog still
        // closes in that case.
        resultItemClickListener.searchFragment.targetPlayVideo(videoDetail);
        dialog.cancelDialog();
    }
}
