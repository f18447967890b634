/*
 * Long press on a home file entry offers deletion, but only for entries marked saved.
 */
package com.evnevik.player.module.ui;

import android.view.View;
import android.widget.AdapterView;

import com.evnevik.player.R;
import com.evnevik.player.module.util.ToastUtils;

class HomeItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final HomeActivity homeActivity;

    HomeItemLongClickListener(HomeActivity homeActivity) {
        this.homeActivity = homeActivity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        if (HomeActivity.fileItems.get(position).saved) {
            homeActivity.showDeleteDialog(position);
        } else {
            // Entries that are not saved show an error toast instead.
            ToastUtils.showStatus(homeActivity.getResources().getString(R.string.cannot_delete_tips), ToastUtils.ToastType.ERROR);
        }
        // Returning true marks the long press as handled.
        return true;
    }
}
