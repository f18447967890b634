/*
 * Play button of the rating dialog: it closes the dialog, records the prompt as answered, then
 * starts VideoViewBuffer for the video at the captured position.
 */
package com.evnevik.player.module.ui;

import android.content.Intent;
import android.view.View;

import com.evnevik.player.module.model.LocalVideo;
import com.evnevik.player.module.play.VideoViewBuffer;
import com.evnevik.player.module.widget.CommonDialog;

/**
 * Plays the clicked video from the rating dialog.
 */
class PlayVideoClickListener implements android.view.View.OnClickListener {
    final SelectedVideoItemClickListener listener;
    final CommonDialog dialog;
    final int position;

    PlayVideoClickListener(SelectedVideoItemClickListener cb, CommonDialog dlg, int pos) {
        this.listener = cb;
        this.dialog = dlg;
        this.position = pos;
    }

    @Override
    public void onClick(View view) {
        dialog.cancelDialog();
        // setShareLike also runs on this button, so after either choice later item clicks play
        // directly instead of asking again.
        listener.activity.videoStore.setShareLike();
        LocalVideo video = listener.activity.videos.get(position);
        Intent intent = new Intent(listener.activity, VideoViewBuffer.class);
        // These three extras, path, videoName and isLocalVideo, match those that
        // SelectedVideoItemClickListener sends for a direct play.
        intent.putExtra("path", video.getPath());
        intent.putExtra("videoName", video.getDisplayName());
        intent.putExtra("isLocalVideo", true);
        listener.activity.startActivity(intent);
    }
}
