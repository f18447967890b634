package com.evnevik.player.module.ui;

import android.view.View;

import com.evnevik.player.module.widget.CommonDialog;

/**
 * OK button of the no-network notice: closes the dialog and changes nothing in the episode list.
 */
class EpisodeNetworkOkListener implements View.OnClickListener {
    final CommonDialog dialog;
    final EpisodeListUi episodeListUi;

    EpisodeNetworkOkListener(EpisodeListUi episodeListUi, CommonDialog dialog) {
        this.episodeListUi = episodeListUi;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancelDialog();
    }
}
