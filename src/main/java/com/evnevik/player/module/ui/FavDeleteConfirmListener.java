/*
 * Confirm button of the delete-favourite dialog: it removes the favourite from the database
 * through VideoFavDao, drops it from videoFavLists, refreshes the adapter and closes the dialog.
 */
package com.evnevik.player.module.ui;

import android.view.View;

import com.evnevik.player.module.db.VideoFavDao;
import com.evnevik.player.module.widget.CommonDialog;

class FavDeleteConfirmListener implements View.OnClickListener {
    final FavDeleteLongClickListener listener;
    final int position;
    final CommonDialog dialog;

    FavDeleteConfirmListener(FavDeleteLongClickListener listener, int pos, CommonDialog d) {
        this.listener = listener;
        this.position = pos;
        this.dialog = d;
    }

    @Override
    public void onClick(View v) {
        // The URL is read before the list removal, because once position is removed that index
        // would point at the next entry.
        VideoFavDao.getInstance(listener.activity).removeFav(
                listener.activity.videoFavLists.get(position).getUrl());
        listener.activity.videoFavLists.remove(position);
        listener.activity.adapter.notifyDataSetChanged();
        dialog.cancel();
    }
}
