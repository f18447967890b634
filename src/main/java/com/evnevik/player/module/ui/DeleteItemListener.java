/*
 * Confirms deletion of one home list item. It deletes the stored record for the item's path,
 * removes the item at the captured position from HomeActivity's static list, refreshes the adapter
 * and closes the dialog.
 */
package com.evnevik.player.module.ui;

import android.view.View;

import com.evnevik.player.module.widget.CommonDialog;

/**
 * Confirms deletion of a file item from the home list.
 */
class DeleteItemListener implements View.OnClickListener {
    final HomeActivity activity;
    final int position;
    final CommonDialog dialog;

    DeleteItemListener(HomeActivity activity, int position, CommonDialog dialog) {
        this.activity = activity;
        this.position = position;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // The path has to be read before the removal below, because removing the entry shifts
        // every later item down by one.
        activity.fileStore.deleteByPath(HomeActivity.fileItems.get(position).filePath);
        HomeActivity.fileItems.remove(position);
        activity.fileAdapter.notifyDataSetChanged();
        dialog.cancel();
    }
}
