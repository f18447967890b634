/*
 * Opens PlayWebView on a search-results page built from a fixed keyword; no webType extra is sent,
 * so PlayWebView falls back to -1.
 */
package com.evnevik.player.module.website;

import android.content.Intent;
import android.view.View;

import com.evnevik.player.module.webview.PlayWebView;

class PlaySearchClickListener implements View.OnClickListener {
	final WebSite site;
	
	PlaySearchClickListener(WebSite site) {
		this.site = site;
	}

	@Override
	public void onClick(View v) {
		String url = "http://v.baidu.com/v?word=" + ("海贼王") + "&ie=utf-8";
		Intent intent = new Intent(site, PlayWebView.class);
		intent.putExtra("url", url);
		site.startActivity(intent);
	}

}
