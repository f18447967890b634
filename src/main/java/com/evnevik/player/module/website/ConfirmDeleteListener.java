/*
 * Carries out a confirmed site deletion. It removes the site from WebSiteDao by its URL and, only
 * when that succeeds, drops the entry from the screen's list and redraws the grid.
 */
package com.evnevik.player.module.website;

import android.view.View;

import com.evnevik.player.R;
import com.evnevik.player.module.db.WebSiteDao;
import com.evnevik.player.module.model.WebSiteModel;
import com.evnevik.player.module.util.ToastUtils;
import com.evnevik.player.module.util.ToastUtils.ToastType;
import com.evnevik.player.module.widget.CommonDialog;

class ConfirmDeleteListener implements View.OnClickListener {

	final SiteLongClickListener owner;
	final WebSiteModel model;
	/**
	 * Index in WebSite.siteList captured at long-press time; it must still point at model when the
	 * button is pressed.
	 */
	final int position;
	final CommonDialog dialog;

	ConfirmDeleteListener(SiteLongClickListener owner, WebSiteModel model, int position, CommonDialog dialog) {
		this.owner = owner;
		this.model = model;
		this.position = position;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		boolean removed = WebSiteDao.getInstance(owner.site).removeSite(model.getUrl());
		if (removed == true) {
			owner.site.siteList.remove(position);
			owner.site.adapter.notifyDataSetChanged();
			ToastUtils.showStatus(owner.site.getResources().getString(R.string.delete_success), ToastType.OK);
		} else {
			ToastUtils.showStatus(owner.site.getResources().getString(R.string.delete_false), ToastType.ERROR);
		}
		// The dialog closes on success and failure alike.
		dialog.cancel();
	}
}
