/*
 * Handles the cancel button of the mobile-data confirmation dialog in
 * HomeFragment.checkNetworkAndPlay: it only closes the dialog, so the chosen history item is not
 * played.
 */
package com.evnevik.player.module.home;

import android.view.View;

import com.evnevik.player.module.widget.CommonDialog;

class PlayHistoryCancelPlayClickListener implements View.OnClickListener {

    final  HomeFragment fragment;
    final  CommonDialog dialog;

    PlayHistoryCancelPlayClickListener(HomeFragment fragment, CommonDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancelDialog();
    }
}
