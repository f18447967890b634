/*
 * Handles a long press on a grid item by asking for confirmation of the delete. It builds a tips
 * dialog whose confirm button gets a DeleteClickListener bound to the pressed video and its
 * position, and whose other button gets a CancelClickListener that only closes the dialog.
 */
package com.evnevik.player.module.home;

import android.content.res.Resources;
import android.view.View;
import android.widget.AdapterView;

import com.evnevik.player.R;
import com.evnevik.player.module.model.LocalVideo;
import com.evnevik.player.module.widget.CommonDialog;

class VideoItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final LocalVideoFragment fragment;

	VideoItemLongClickListener(LocalVideoFragment localVideoFragment) {
		fragment = localVideoFragment;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position indexes the shared list directly, matching the adapter built over that same
		// list. DeleteClickListener later uses the same position to remove the entry from both
		// lists.
		final LocalVideo localVideo = LocalVideoFragment.videos.get(position);

		CommonDialog dialog = new CommonDialog(fragment.getActivity(), CommonDialog.DIALOG_TIPS);
		final Resources localResources = fragment.getResources();
		dialog.setTips(localResources.getString(R.string.delete_text_tips),
				localResources.getString(R.string.delete_video_text),
				localResources.getString(R.string.delete),
				localResources.getString(R.string.my_collect_cancel),
				R.drawable.icon_delete_disabled, new DeleteClickListener(this, localVideo,position,
						dialog), new CancelClickListener(this, dialog));
		dialog.show();
		// The long press is consumed, so no item click (play or select) follows it.
		return true;
	}
}
