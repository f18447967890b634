/*
 * Back or save action of AddFileActivity: when files are picked it asks whether to save them, with
 * SaveConfirmListener and GiveUpListener on the dialog's two buttons; with no picks it simply
 * finishes.
 */
package com.evnevik.player.module.ui;

import android.content.res.Resources;
import android.view.View;

import com.evnevik.player.R;
import com.evnevik.player.module.widget.CommonDialog;

class SaveFileClickListener implements android.view.View.OnClickListener {
    final AddFileActivity activity;

    SaveFileClickListener(AddFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // A null list and an empty list are handled alike: both fall through to finish without
        // showing a dialog.
        if (activity.selectedFiles != null) {
            if (activity.selectedFiles.size() > 0) {
                final CommonDialog dialog = new CommonDialog(activity, CommonDialog.DIALOG_TIPS);
                Resources res = activity.getResources();
                String title = res.getString(R.string.save_text_title);
                String tips = res.getString(R.string.save_text_tips);
                String leftText = res.getString(R.string.save_text);
                String rightText = res.getString(R.string.give_up);
                dialog.setTips(title, tips, leftText, rightText, R.drawable.icon_select,
                        new SaveConfirmListener(this, dialog), new GiveUpListener(this, dialog));
                dialog.show();
                // Returning here keeps the activity open until the user taps one of the dialog
                // buttons, each of which finishes it.
                return;
            }

        }
        activity.finish();
    }
}
