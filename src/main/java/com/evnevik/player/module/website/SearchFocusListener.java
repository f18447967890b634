/*
 * Starts the SearchUi activity each time the WebSite keyword field gains focus, so that field acts
 * as a launcher; losing focus triggers nothing.
 */
package com.evnevik.player.module.website;

import android.content.Intent;
import android.view.View;

import com.evnevik.player.module.search.SearchUi;

class SearchFocusListener implements View.OnFocusChangeListener {

	final WebSite site;

	SearchFocusListener(WebSite site) {
		this.site = site;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			Intent intent = new Intent(site, SearchUi.class);
			site.startActivity(intent);
		}
	}

}
