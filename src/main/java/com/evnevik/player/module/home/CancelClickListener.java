/*
 * Closes the dialog it was built with when its button is clicked, leaving the video list and the
 * files untouched.
 */
package com.evnevik.player.module.home;

import android.view.View;

import com.evnevik.player.module.widget.CommonDialog;

class CancelClickListener implements View.OnClickListener {
	final VideoItemLongClickListener longClickListener;
	final CommonDialog dialog;
	CancelClickListener(VideoItemLongClickListener  longClickListener,
			CommonDialog commonDialog){
		this.longClickListener=longClickListener;
		this.dialog=commonDialog;
	}

	@Override
	public void onClick(View v) {
		dialog.cancel();
	}
}
