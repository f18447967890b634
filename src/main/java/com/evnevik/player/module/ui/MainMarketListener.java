package com.evnevik.player.module.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.evnevik.player.module.widget.CommonDialog;

/**
 * Market launch click handler.
 */
class MainMarketListener implements View.OnClickListener {
    final MainActivity activity;
    final CommonDialog dialog;

    MainMarketListener(MainActivity activity, CommonDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.evnevik.player"));
            // The store activity is started in its own task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
            dialog.cancelDialog();
            android.os.Process.killProcess(android.os.Process.myPid());
            activity.finish();
        } catch (Exception exception) {
            dialog.cancelDialog();
            android.os.Process.killProcess(android.os.Process.myPid());
            activity.finish();
        }
    }
}
