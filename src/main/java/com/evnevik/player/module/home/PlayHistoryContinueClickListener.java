/*
 * Handles the continue button of the mobile-data confirmation dialog by playing the captured
 * history item through HomeFragment.playHistoryItem and then closing the dialog. The item is fixed
 * at construction, so each dialog plays the entry that was tapped when it opened.
 */
package com.evnevik.player.module.home;

import android.view.View;

import com.evnevik.player.module.model.PlayVideoHistroy;
import com.evnevik.player.module.widget.CommonDialog;

class PlayHistoryContinueClickListener implements View.OnClickListener {

         final  PlayVideoHistroy history;
         final  HomeFragment fragment;
         final  CommonDialog dialog;

         PlayHistoryContinueClickListener(HomeFragment fragment, PlayVideoHistroy history,CommonDialog dialog) {
             this.fragment = fragment;
             this.history = history;
             this.dialog = dialog;
         }

         @Override
         public void onClick(View v) {
             fragment.playHistoryItem(history);
             dialog.cancelDialog();
            }
 }
