/*
 * Opens VideoFavActivity when the favourites icon on the WebSite screen is tapped, using that
 * activity as the intent context.
 */
package com.evnevik.player.module.website;

import android.content.Intent;
import android.view.View;

import com.evnevik.player.module.ui.VideoFavActivity;

class FavClickListener implements View.OnClickListener {

	final WebSite site;

	FavClickListener(WebSite site) {
		this.site = site;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(site, VideoFavActivity.class);
		site.startActivity(intent);
	}

}
