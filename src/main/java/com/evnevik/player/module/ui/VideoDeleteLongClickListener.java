/*
 * Long-press handler on the local video grid: it shows a delete confirmation whose left button
 * deletes through DeleteFileClickListener and whose right button cancels through
 * DeleteCancelClickListener.
 */
package com.evnevik.player.module.ui;

import android.content.res.Resources;
import android.view.View;
import android.widget.AdapterView;

import com.evnevik.player.R;
import com.evnevik.player.module.model.LocalVideo;
import com.evnevik.player.module.widget.CommonDialog;

class VideoDeleteLongClickListener implements AdapterView.OnItemLongClickListener {
    final SelectedFileVideoActivity activity;

    VideoDeleteLongClickListener(SelectedFileVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // The video object and its position both go to DeleteFileClickListener, which deletes the
        // file by the video's path and removes list entries by the position.
        final LocalVideo video = activity.videos.get(position);

        final CommonDialog dialog = new CommonDialog(activity, CommonDialog.DIALOG_TIPS);
        Resources res = activity.getResources();
        String title = res.getString(R.string.delete_text_tips);
        String tips = res.getString(R.string.delete_video_text);
        String leftText = res.getString(R.string.delete);
        String rightText = res.getString(R.string.my_collect_cancel);
        dialog.setTips(title, tips, leftText, rightText, R.drawable.icon_delete_disabled,
                new DeleteFileClickListener(this, video, position, dialog),
                new DeleteCancelClickListener(this, dialog));
        dialog.show();
        // The long press is consumed, so no item click (play or select) follows it.
        return true;
    }
}
