/*
 * Dismisses the delete confirmation dialog opened by SiteLongClickListener without touching the
 * database or the site list.
 */
package com.evnevik.player.module.website;

import android.view.View;

import com.evnevik.player.module.widget.CommonDialog;

class CancelDeleteListener implements View.OnClickListener {

	final SiteLongClickListener owner;
	final CommonDialog dialog;

	CancelDeleteListener(SiteLongClickListener owner, CommonDialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.cancel();
	}
}
