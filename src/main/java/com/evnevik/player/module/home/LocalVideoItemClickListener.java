/*
 * Handles a tap on a grid item. In delete mode, a flag on LocalVideoUi, it toggles the selection
 * of every entry whose path matches the tapped one, redraws the grid, rebuilds the fragment's list
 * of selected paths and shows its count on the delete label. Otherwise it shows the play dialog,
 * or, once that dialog's choice has been recorded in settings, starts the offline player directly.
 */
package com.evnevik.player.module.home;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.evnevik.player.module.model.LocalVideo;
import com.evnevik.player.module.model.VideoDetail;
import com.evnevik.player.module.play.VideoViewBuffer;
import com.evnevik.player.module.ui.LocalVideoUi;

class LocalVideoItemClickListener implements AdapterView.OnItemClickListener {
	final LocalVideoFragment fragment;

	LocalVideoItemClickListener(LocalVideoFragment localVideoFragment) {
		fragment = localVideoFragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		LocalVideo localVideo = LocalVideoFragment.videos.get(position);
		if (LocalVideoUi.isDeleteMode) {
			Log.e("static", "编辑模式");
			for (int i = 0; i < LocalVideoFragment.videos.size(); i++) {
				LocalVideo video = LocalVideoFragment.videos.get(i);
				if (localVideo.getPath().equals(video.getPath())) {
					video.setIsselect(!video.isIsselect());
					LocalVideoFragment.videos.set(i, video);
					Log.e("onItemClick", "被选中项：" + i);
				}
			}
			LocalVideoFragment.adapter.setVisit(LocalVideoFragment.editMode);
			LocalVideoFragment.adapter.notifyDataSetChanged();
			// collectSelectedPaths only appends, so clearing first keeps the count exact; for
			// example, two ticked videos give a label ending in (2).
			LocalVideoFragment.selectedPaths.clear();
			fragment.collectSelectedPaths();
			if (LocalVideoFragment.selectedPaths.size() > 0) {
				LocalVideoUi.deleteSelectText.setText("删除("
						+ LocalVideoFragment.selectedPaths.size() + ")");
			} else {
				LocalVideoUi.deleteSelectText.setText("删除");
			}
		} else {
			if (!fragment.settings.isShareLike()) {
				fragment.showPlayDialog(localVideo);
			} else {
				VideoViewBuffer.startPlayerOffline(fragment.getActivity(),
						localVideo.getPath(), new VideoDetail(), true);
			}

		}

	}
}
