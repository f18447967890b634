/*
 * Derives PlayWebView.videoName from each page title received, keeping only the text before the
 * first separator that the current webType uses.
 */
package com.evnevik.player.module.webview;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.evnevik.player.module.util.Logger;

class PlayWebChromeClient extends WebChromeClient {

	final PlayWebView owner;

	PlayWebChromeClient(PlayWebView owner) {
		this.owner = owner;
	}

	@Override
	public void onReceivedTitle(WebView view, String title) {
		super.onReceivedTitle(view, title);
		owner.videoName = title;
		// Null or empty titles are stored unchanged. For example, with webType 5 the title
		// Name_Ep_Site splits on underscores and videoName becomes Name. Type 1 cuts at spaces, 3
		// at hyphens, 4 at a long dash, and 5, 6 and 8 at underscores; other types keep the whole
		// title.
		if (owner.videoName != null && (!owner.videoName.equals(""))) {
			if (owner.webType == 1) {
				String[] names = owner.videoName.split(" ");
				owner.videoName = names[0];
			} else if (owner.webType == 1) {
				String[] names = owner.videoName.split("—");
				owner.videoName = names[0];
			} else if (owner.webType == 3) {
				String[] names = owner.videoName.split("-");
				owner.videoName = names[0];
			} else if (owner.webType == 4) {
				String[] names = owner.videoName.split("—");
				owner.videoName = names[0];
			} else if (owner.webType == 5) {
				String[] names = owner.videoName.split("_");
				owner.videoName = names[0];
			} else if (owner.webType == 6) {
				String[] names = owner.videoName.split("_");
				owner.videoName = names[0];
			} else if (owner.webType == 8) {
				String[] names = owner.videoName.split("_");
				owner.videoName = names[0];
			} else if (owner.webType == 10) {

			}

		}
		Logger.error(title);
	}

}
