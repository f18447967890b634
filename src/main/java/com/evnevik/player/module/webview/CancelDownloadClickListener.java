/*
 * Click handler that closes its CommonDialog through cancelDialog, which acts only while the
 * dialog is showing; the PlayWebView is kept alongside it.
 */
package com.evnevik.player.module.webview;

import android.view.View;

import com.evnevik.player.module.widget.CommonDialog;

class CancelDownloadClickListener implements View.OnClickListener {

	final CommonDialog dialog;
	final PlayWebView webView;
	CancelDownloadClickListener(PlayWebView webView, CommonDialog dialog){
		this.webView = webView;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View arg0) {
		dialog.cancelDialog();
		
	}
	
}
