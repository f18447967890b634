package com.evnevik.player.module.ui;

import android.view.View;

import com.evnevik.player.module.widget.CommonDialog;

/**
 * Cancel button of the clear dialog: closes the dialog and changes nothing in the episode list.
 */
class ClearDialogCancelListener implements View.OnClickListener {
    final CommonDialog dialog;
    final EpisodeListUi episodeListUi;

    ClearDialogCancelListener(EpisodeListUi episodeListUi, CommonDialog dialog) {
        this.episodeListUi = episodeListUi;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancelDialog();
    }
}
