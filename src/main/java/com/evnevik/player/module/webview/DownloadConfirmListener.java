/*
 * Runs when the user agrees to download over a mobile connection. It asks PlayWebView to resolve
 * the video URL for the given page and webType, then closes the tips dialog.
 */
package com.evnevik.player.module.webview;

import android.view.View;

import com.evnevik.player.module.widget.CommonDialog;

class DownloadConfirmListener implements View.OnClickListener {

	final PlayWebView owner;
	final String url;
	final int webType;
	final CommonDialog dialog;

	DownloadConfirmListener(PlayWebView owner, String url, int webType, CommonDialog dialog) {
		this.owner = owner;
		this.url = url;
		this.webType = webType;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		owner.requestVideoUrl(url, webType);
		dialog.cancelDialog();
	}
}
