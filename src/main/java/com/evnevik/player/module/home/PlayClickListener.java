/*
 * Handles the play dialog's play button. It closes the dialog and records in settings that the
 * dialog was answered, so LocalVideoItemClickListener later skips it. It then starts the offline
 * player on the video's path with a new VideoDetail.
 */
package com.evnevik.player.module.home;

import android.view.View;

import com.evnevik.player.module.model.LocalVideo;
import com.evnevik.player.module.model.VideoDetail;
import com.evnevik.player.module.play.VideoViewBuffer;
import com.evnevik.player.module.widget.CommonDialog;

class PlayClickListener implements View.OnClickListener {
	final LocalVideoFragment fragment;
	final CommonDialog dialog;
	final LocalVideo video;

	PlayClickListener(LocalVideoFragment localVideoFragment,
			CommonDialog commonDialog, LocalVideo localVideo) {
		fragment = localVideoFragment;
		dialog = commonDialog;
		video = localVideo;
	}

	@Override
	public void onClick(View v) {
		dialog.cancelDialog();
		fragment.settings.setShareLike();
		VideoViewBuffer.startPlayerOffline(fragment.getActivity(),
				video.getPath(), new VideoDetail(), true);
	}
}
