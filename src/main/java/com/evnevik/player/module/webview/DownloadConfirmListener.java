package com.evnevik.player.module.webview;

import android.view.View;

import com.evnevik.player.module.widget.CommonDialog;

class DownloadConfirmListener implements View.OnClickListener {

	final PlayWebView owner;
	final String url;
	final int position;
	final CommonDialog dialog;

	DownloadConfirmListener(PlayWebView owner, String url, int position, CommonDialog dialog) {
		this.owner = owner;
		this.url = url;
		this.position = position;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		owner.requestVideoUrl(url, position);
		dialog.cancelDialog();
	}
}
