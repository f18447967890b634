/*
 * Handles the confirm button of the update dialog. It opens either a market details page or the
 * package URL from the server's UpdateVersion, then closes the dialog.
 */
package com.evnevik.player.module.setting;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.evnevik.player.module.model.UpdateVersion;
import com.evnevik.player.module.widget.CommonDialog;

class UpdateClickListener implements View.OnClickListener {
    final Setting setting;
    final String toMarketFlag;
    final CommonDialog dialog;
    final UpdateVersion version;
    UpdateClickListener(Setting setting, String toMarketFlag, CommonDialog dialog, UpdateVersion version) {
        this.setting = setting;
        this.toMarketFlag = toMarketFlag;
        this.dialog = dialog;
        this.version = version;
    }

    @Override
    public void onClick(View v) {
        // toMarketFlag comes from the response's toMarket field. Only the exact string "1" tries
        // the market; null or any other value goes straight to the package URL.
        if ("1".equals(toMarketFlag)) {
            try {
                Uri uri = Uri.parse("market://details?id=com.evnevik.player");
                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                setting.startActivity(it);
                dialog.cancelDialog();
            } catch (Exception e) {
                // When no app can open the market link, startActivity throws and the package URL
                // is opened instead, so the dialog still closes.
                Intent it = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(version.getPackageUrl()));
                setting.startActivity(it);
                dialog.cancelDialog();
            }

        } else {
            Intent it = new Intent(Intent.ACTION_VIEW,
                    Uri.parse(version.getPackageUrl()));
            setting.startActivity(it);
            dialog.cancelDialog();
        }
    }
}
