/*
 * Hides the home guide overlay when tapped.
 */
package com.evnevik.player.module.ui;

import android.view.View;

class HomeBannerHideClickListener implements View.OnClickListener {
    final HomeActivity homeActivity;

    HomeBannerHideClickListener(HomeActivity homeActivity) {
        this.homeActivity = homeActivity;
    }

    @Override
    public void onClick(View v) {
        // GONE also removes the overlay's space from the layout.
        homeActivity.guideLayout.setVisibility(View.GONE);
    }
}
