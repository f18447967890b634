package com.evnevik.player.module.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.evnevik.player.module.model.UpdateVersion;
import com.evnevik.player.module.widget.CommonDialog;

/**
 * Click handler for the update dialog.
 */
class UpdateClickListener implements View.OnClickListener {
    final MainActivity activity;
    final String marketFlag;
    final CommonDialog dialog;
    final UpdateVersion version;

    UpdateClickListener(MainActivity activity, String marketFlag, CommonDialog dialog, UpdateVersion version) {
        this.activity = activity;
        this.marketFlag = marketFlag;
        this.dialog = dialog;
        this.version = version;
    }

    @Override
    public void onClick(View view) {
        // The literal comes first, so a null flag takes the else branch instead of throwing.
        if ("1".equals(marketFlag)) {
            try {
                Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.evnevik.player"));
                marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(marketIntent);
                dialog.cancelDialog();
            } catch (Exception exception) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(version.getPackageUrl()));
                activity.startActivity(browserIntent);
                dialog.cancelDialog();
            }
        } else {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(version.getPackageUrl()));
            activity.startActivity(browserIntent);
            dialog.cancelDialog();
        }
    }
}
