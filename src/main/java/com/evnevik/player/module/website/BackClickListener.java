/*
 * Closes the WebSite screen by finishing the activity when the back button is tapped.
 */
package com.evnevik.player.module.website;

import android.view.View;

class BackClickListener implements View.OnClickListener {

	final WebSite site;


	BackClickListener(WebSite site) {
		this.site = site;

	}

	@Override
	public void onClick(View v) {
		site.finish();
	}

}
