/*
 * Click on one entry of VideoDetailUi's source dialog: it sets that source as current and plays
 * it, and the dialog closes either way.
 */
package com.evnevik.player.module.ui;

import android.view.View;

import com.evnevik.player.module.model.Source;
import com.evnevik.player.module.widget.CommonDialog;

class SourceSelectClickListener implements android.view.View.OnClickListener {
    final VideoDetailUi ui;
    final int position;
    final CommonDialog dialog;

    SourceSelectClickListener(VideoDetailUi ui, int pos, CommonDialog dialog) {
        this.ui = ui;
        this.position = pos;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        Source source = ui.sources.get(position);
        // A null source or a missing videoDetail skips playback, but the dialog is still cancelled
        // below.
        if (source != null && ui.videoDetail != null) {
            ui.videoDetail.setCurrentSource(source);
            ui.playVideo();
        }

        dialog.cancelDialog();
    }
}
