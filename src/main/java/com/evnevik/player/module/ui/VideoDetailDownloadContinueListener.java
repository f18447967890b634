/*
 * Continue button of the mobile-data prompt that VideoDetailUi shows from its download button when
 * downloads on mobile data are not yet allowed; it leads to the episode picker.
 */
package com.evnevik.player.module.ui;

import android.view.View;

import com.evnevik.player.module.widget.CommonDialog;

class VideoDetailDownloadContinueListener implements android.view.View.OnClickListener {
    final VideoDetailUi ui;
    final CommonDialog d;

    VideoDetailDownloadContinueListener(VideoDetailUi ui, CommonDialog d) {
        this.ui = ui;
        this.d = d;
    }

    @Override
    public void onClick(View view) {
        // Confirming opens the episode list first, then closes the dialog.
        ui.openEpisodeList();
        d.cancelDialog();
    }
}
