/*
 * Button handler for one choice in a source dialog; each instance is bound to a single Source.
 */
package com.evnevik.player.module.ui;

import android.view.View;

import com.evnevik.player.module.model.Source;
import com.evnevik.player.module.widget.CommonDialog;

class EpisodeSourceClickListener implements View.OnClickListener {
    final Source source;
    final CommonDialog dialog;
    final EpisodeListUi episodeListUi;

    EpisodeSourceClickListener(EpisodeListUi episodeListUi, Source source, CommonDialog dialog) {
        this.episodeListUi = episodeListUi;
        this.source = source;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The play-URL request for that source is issued before the dialog is closed.
        episodeListUi.requestPlayUrl(source);
        dialog.cancelDialog();
    }
}
