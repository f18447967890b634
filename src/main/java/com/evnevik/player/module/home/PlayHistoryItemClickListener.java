/*
 * Turns a tap on the home history grid into playback: the position indexes the fragment's
 * playVideoHistroys list, which onResume also gives to the grid's adapter, and the entry goes
 * through checkNetworkAndPlay's network checks.
 */
package com.evnevik.player.module.home;

import android.view.View;
import android.widget.AdapterView;

import com.evnevik.player.module.model.PlayVideoHistroy;

class PlayHistoryItemClickListener implements AdapterView.OnItemClickListener {

    final  HomeFragment fragment;

    PlayHistoryItemClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        PlayVideoHistroy playHistory = fragment.playVideoHistroys.get(position);
        fragment.checkNetworkAndPlay(playHistory);
    }

}
