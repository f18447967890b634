/*
 * On a long press, shows a tips dialog asking whether to delete the pressed video. The confirm and
 * cancel handlers receive this listener and the dialog itself, so either one can close it. The
 * confirm handler also receives the video and its position, and it deletes the file and removes
 * the entry.
 */
package com.evnevik.player.module.ui;

import android.content.res.Resources;
import android.view.View;
import android.widget.AdapterView;

import com.evnevik.player.R;
import com.evnevik.player.module.model.LocalVideo;
import com.evnevik.player.module.widget.CommonDialog;

/**
 * Long-press handler that launches the delete confirmation dialog.
 */
class LocalVideoLongClickListener implements AdapterView.OnItemLongClickListener {
    final LocalVideoActivity activity;

    LocalVideoLongClickListener(LocalVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // The video is captured now, while the position still matches activity.videos.
        LocalVideo target = activity.videos.get(position);
        // Both handlers need the dialog reference, so the dialog is built before either handler is
        // created.
        CommonDialog confirmDialog = new CommonDialog(activity, CommonDialog.DIALOG_TIPS);
        Resources resources = activity.getResources();
        confirmDialog.setTips(resources.getString(R.string.delete_text_tips),
                resources.getString(R.string.delete_video_text),
                resources.getString(R.string.delete),
                resources.getString(R.string.my_collect_cancel),
                R.drawable.icon_delete_disabled,
                new DeleteVideoConfirmListener(this, target, position, confirmDialog),
                new DeleteVideoCancelListener(this, confirmDialog));
        confirmDialog.show();
        // The long press is consumed, so no item click (play) follows it.
        return true;
    }
}
