/*
 * Closes the no-network tip dialog that HomeFragment.checkNetworkAndPlay shows; tapping its single
 * button only cancels the dialog and starts nothing.
 */
package com.evnevik.player.module.home;

import android.view.View;

import com.evnevik.player.module.widget.CommonDialog;

class NetworkTipClickListener implements View.OnClickListener {

    final  HomeFragment fragment;
    final  CommonDialog dialog;

    NetworkTipClickListener(HomeFragment fragment, CommonDialog dialog) {

        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancelDialog();
    }
}
