/*
 * Confirms a download from a dialog. On click it requests the MP4 for the given episode using the
 * video source's web type, then closes the dialog.
 */
package com.evnevik.player.module.play;

import android.view.View;

import com.evnevik.player.module.model.Source;
import com.evnevik.player.module.model.VideoSource;
import com.evnevik.player.module.widget.CommonDialog;

class ConfirmDownloadClickListener implements View.OnClickListener {
    ConfirmDownloadClickListener(VideoViewBuffer videoViewBuffer,
            Source source, VideoSource videoSource, CommonDialog dialog) {
        this.videoViewBuffer = videoViewBuffer;
        this.source = source;
        this.videoSource = videoSource;
        this.dialog = dialog;
    }

    final VideoViewBuffer videoViewBuffer;
    final Source source;
    final VideoSource videoSource;
    final CommonDialog dialog;

    @Override
    public void onClick(View v) {
        // The source and type come from the final fields set at construction, not from whatever
        // episode is current when the click arrives.
        videoViewBuffer.requestMp4ByFormat(source, videoSource.getWebType());
        dialog.cancelDialog();
    }
}
