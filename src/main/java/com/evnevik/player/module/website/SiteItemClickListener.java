/*
 * Routes taps on the site grid. The entry with id 0 opens an AddDialog wired to
 * AddSiteConfirmListener, and any other entry opens PlayWebView with that site's URL and webType.
 */
package com.evnevik.player.module.website;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.evnevik.player.module.model.WebSiteModel;
import com.evnevik.player.module.util.Logger;
import com.evnevik.player.module.webview.PlayWebView;
import com.evnevik.player.module.widget.AddDialog;

class SiteItemClickListener implements AdapterView.OnItemClickListener {

	final WebSite site;

	SiteItemClickListener(WebSite site) {
		this.site = site;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Id 0 marks the add entry that WebSite.loadSites appends last.
		if (site.siteList.get(position).getId() == 0) {
			AddDialog addDialog = new AddDialog(site, 0);
			addDialog.setConfirmBtnOnclickListener(new AddSiteConfirmListener(this, addDialog));
			addDialog.show();
		} else {
			Logger.logInfo("url = " + site.siteList.get(position).getUrl());
			Intent intent = new Intent(site, PlayWebView.class);
			intent.putExtra("url", site.siteList.get(position).getUrl());
			// PlayWebView reads webType to decide whether play is allowed and how the page title
			// is trimmed into a video name.
			intent.putExtra("webType", site.siteList.get(position).webType);
			site.startActivity(intent);
		}
	}

}
