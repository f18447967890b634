/*
 * Positive button of the rating dialog: it launches a view intent for a market URI in a new task,
 * closes the dialog and records in videoStore that the prompt was answered.
 */
package com.evnevik.player.module.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.evnevik.player.module.widget.CommonDialog;

/**
 * Opens the app's market page from the rating dialog.
 */
class MarketClickListener implements android.view.View.OnClickListener {
    final SelectedVideoItemClickListener listener;
    final CommonDialog dialog;

    MarketClickListener(SelectedVideoItemClickListener cb, CommonDialog dlg) {
        this.listener = cb;
        this.dialog = dlg;
    }

    @Override
    public void onClick(View view) {
        // If startActivity throws, for example when no app handles the market scheme, the dialog
        // still closes but setShareLike is skipped, so the next play click shows the prompt again.
        try {
            Uri uri = Uri.parse("market://details?id=com.evnevik.player");
            Intent it = new Intent(android.content.Intent.ACTION_VIEW, uri);
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            listener.activity.startActivity(it);
            dialog.cancelDialog();
            listener.activity.videoStore.setShareLike();
        } catch (Exception e) {
            dialog.cancelDialog();
        }
    }
}
