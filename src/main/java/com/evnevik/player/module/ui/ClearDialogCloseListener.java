package com.evnevik.player.module.ui;

import android.view.View;

import com.evnevik.player.module.widget.CommonDialog;

/**
 * Close button of the clear dialog: closes the dialog and changes nothing in the episode list.
 */
class ClearDialogCloseListener implements View.OnClickListener {
    final CommonDialog dialog;
    final EpisodeListUi episodeListUi;

    ClearDialogCloseListener(EpisodeListUi episodeListUi, CommonDialog dialog) {
        this.episodeListUi = episodeListUi;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancelDialog();
    }
}
