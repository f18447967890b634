/*
 * Finishes a scan on the looper the handler was bound to. On message 4097 it records the video
 * count and wraps the shared video list in a new adapter carrying the current edit mode. It then
 * attaches that adapter to the grid, starts thumbnail loading and closes the scanning progress
 * dialog. Other message codes are ignored.
 */
package com.evnevik.player.module.home;

import android.os.Handler;
import android.os.Message;

import com.evnevik.player.module.adapter.LocalVideoAdapter;
import com.evnevik.player.module.widget.ProgressDialog;

class LocalVideoHandler extends Handler {
	final LocalVideoFragment fragment;

	LocalVideoHandler(LocalVideoFragment localVideoFragment) {
		fragment = localVideoFragment;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 4097: // scan finished
			fragment.videoCount =LocalVideoFragment.videos.size();
			LocalVideoFragment.adapter = new LocalVideoAdapter(LocalVideoFragment.videos,
					fragment.getActivity(),LocalVideoFragment.editMode);
			fragment.gridView.setAdapter(LocalVideoFragment.adapter);
			fragment.loadThumbnails();
			ProgressDialog.cancle(false);
			break;
		default:

			break;
		}
	}
}
