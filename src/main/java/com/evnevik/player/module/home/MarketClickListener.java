/*
 * Opens the app's store page from the play dialog via a market: URI, then closes the dialog and
 * records the choice in settings so later taps play directly. If starting the activity throws, for
 * example when no app handles the URI, only the dialog closes and the setting stays unchanged.
 */
package com.evnevik.player.module.home;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.evnevik.player.module.widget.CommonDialog;

class MarketClickListener implements View.OnClickListener {
	final LocalVideoFragment fragment;
	final CommonDialog dialog;

	MarketClickListener(LocalVideoFragment localVideoFragment,
			CommonDialog commonDialog) {
		fragment = localVideoFragment;
		dialog = commonDialog;

	}

	@Override
	public void onClick(View v) {
		try {
			String url = "market://details?id=com.evnevik.player";
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			fragment.startActivity(intent);
			dialog.cancelDialog();
			fragment.settings.setShareLike();
		} catch (Exception e) {
			dialog.cancelDialog();
		}
	}
}
