/*
 * Handles the confirm button of the add-site dialog. It checks that both name and URL are filled
 * in and that the URL passes StringUtils.isUrl, then saves a new WebSiteModel through WebSiteDao
 * and reports the result in a toast. Finally it closes the dialog and has the WebSite screen
 * reload its grid.
 */
package com.evnevik.player.module.website;

import android.view.View;

import com.evnevik.player.R;
import com.evnevik.player.module.db.WebSiteDao;
import com.evnevik.player.module.model.WebSiteModel;
import com.evnevik.player.module.util.Logger;
import com.evnevik.player.module.util.StringUtils;
import com.evnevik.player.module.util.ToastUtils;
import com.evnevik.player.module.util.ToastUtils.ToastType;
import com.evnevik.player.module.widget.AddDialog;

class AddSiteConfirmListener implements View.OnClickListener {

	final SiteItemClickListener owner;
	final AddDialog dialog;

	AddSiteConfirmListener(SiteItemClickListener owner, AddDialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		Logger.logInfo("url = " + dialog.getUrl());
		WebSiteModel model = new WebSiteModel();
		String url = dialog.getUrl();
		String name = dialog.getName();
		// On either validation error the dialog stays open so the user can correct the input.
		if (StringUtils.isEmpty(name) || StringUtils.isEmpty(url)) {
			ToastUtils.showStatus(owner.site.getResources().getString(R.string.addsite_nullerror),
					ToastType.ERROR);
		} else if (!StringUtils.isUrl(url)) {
			ToastUtils.showStatus(owner.site.getResources().getString(R.string.addsite_urlerror), ToastType.ERROR);
		} else {
			model.setUrl(url);
			model.setName(name);
			Boolean saved = WebSiteDao.getInstance(owner.site).saveSite(model);
			if (saved == true) {
				ToastUtils.showStatus(owner.site.getResources().getString(R.string.addsite_success), ToastType.OK);
			} else {
				ToastUtils.showStatus(owner.site.getResources().getString(R.string.addsite_false), ToastType.ERROR);
			}
			// Reached after every save attempt, whether it succeeded or not; refreshSites rebuilds
			// siteList from the stored sites.
			dialog.hide();
			owner.site.refreshSites();
		}
	}

}
