package com.evnevik.player.module.ui;

import android.view.View;

import com.evnevik.player.module.widget.CommonDialog;

/**
 * Cancel button of the mobile-data download prompt: closes it; the episode list is unchanged.
 */
class EpisodeDownloadCancelListener implements View.OnClickListener {
    final CommonDialog dialog;
    final EpisodeListUi episodeListUi;

    EpisodeDownloadCancelListener(EpisodeListUi episodeListUi, CommonDialog dialog) {
        this.episodeListUi = episodeListUi;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancelDialog();
    }
}
