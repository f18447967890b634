/*
 * Handles the confirm button of the dialog opened by a long press. It deletes the chosen video's
 * file from storage and removes the entry at the pressed grid position from both the fragment's
 * shared video list and the adapter's thumbnail list. It then redraws the grid and closes the
 * dialog.
 */
package com.evnevik.player.module.home;

import android.view.View;

import com.evnevik.player.module.model.LocalVideo;
import com.evnevik.player.module.widget.CommonDialog;

import java.io.File;

class DeleteClickListener implements View.OnClickListener {
	final VideoItemLongClickListener longClickListener;
	final LocalVideo video;
	final int position;
	final CommonDialog dialog;
	DeleteClickListener(VideoItemLongClickListener  longClickListener, LocalVideo localVideo,int position,
			CommonDialog commonDialog){
		this.longClickListener=longClickListener;
		this.video=localVideo;
		this.position=position;
		this.dialog=commonDialog;
		
		
	}

	@Override
	public void onClick(View v) {
		new File(video.getPath()).delete();
		LocalVideoFragment.videos.remove(position);
		LocalVideoFragment.adapter.getPhotos().remove(position);
		LocalVideoFragment.adapter.notifyDataSetChanged();
		dialog.cancel();
	}
}
