package com.evnevik.player.module.ui;

import android.view.View;

import com.evnevik.player.module.widget.CommonDialog;

class ClearDialogConfirmListener implements android.view.View.OnClickListener {
    final VideoDetailUi ui;
    final CommonDialog d;

    ClearDialogConfirmListener(VideoDetailUi ui, CommonDialog d) {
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
