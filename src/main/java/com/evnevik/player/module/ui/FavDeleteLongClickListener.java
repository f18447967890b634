package com.evnevik.player.module.ui;

import android.content.res.Resources;
import android.view.View;
import android.widget.AdapterView;

import com.evnevik.player.R;
import com.evnevik.player.module.widget.CommonDialog;

/**
 * Asks before deleting a favourite in VideoFavActivity.
 */
class FavDeleteLongClickListener implements AdapterView.OnItemLongClickListener {
    final VideoFavActivity activity;

    FavDeleteLongClickListener(VideoFavActivity activity) {
        this.activity = activity;
    }

    /**
     * Asks before removing a favourite. The position is captured for FavDeleteConfirmListener, and
     * returning true keeps the press from also opening the page.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {

        final CommonDialog dialog = new CommonDialog(activity, CommonDialog.DIALOG_TIPS);
        Resources res = activity.getResources();
        String title = res.getString(R.string.delete_text_tips);
        String tips = res.getString(R.string.delete_videoFav_tips);
        String leftText = res.getString(R.string.delete);
        String rightText = res.getString(R.string.my_collect_cancel);

        dialog.setTips(title, tips, leftText, rightText, R.drawable.icon_delete_disabled,
                new FavDeleteConfirmListener(this, position, dialog), new FavDeleteCancelListener(this, dialog));
        dialog.show();
        return true;
    }
}
