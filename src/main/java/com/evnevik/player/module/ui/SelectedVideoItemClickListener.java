/*
 * Item clicks on the scanned-video grid: in edit mode a click toggles selection on every entry
 * with the clicked path and updates the delete label's count; otherwise it plays the video, first
 * showing a rating prompt until videoStore records that prompt as answered.
 */
package com.evnevik.player.module.ui;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.evnevik.player.R;
import com.evnevik.player.module.model.LocalVideo;
import com.evnevik.player.module.play.VideoViewBuffer;
import com.evnevik.player.module.widget.CommonDialog;

class SelectedVideoItemClickListener implements AdapterView.OnItemClickListener {
    final SelectedFileVideoActivity activity;

    SelectedVideoItemClickListener(SelectedFileVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // clickItem is read up front because edit mode compares every entry's path against it.
        LocalVideo clickItem = activity.videos.get(position);

        if (activity.editMode) {
            Log.e("static", "编辑模式");
            // Paths are compared instead of using position alone, so entries that share a path
            // toggle together; with two such entries, both flip.
            for (int i = 0; i < activity.videos.size(); i++) {
                LocalVideo item = activity.videos.get(i);
                if (clickItem.getPath().equals(item.getPath())) {
                    item.setIsselect(!item.isIsselect());
                    // set writes the same object back at i, since the flag change is already on
                    // that object.
                    activity.videos.set(i, item);
                    Log.e("onItemClick", "被选中项：" + i);
                }
            }
            // editMode is passed to the adapter through setVisit before the redraw, so the grid
            // shows the new selection states.
            activity.adapter.setVisit(activity.editMode);
            activity.adapter.notifyDataSetChanged();
            // selectedPaths is static and shared. It is cleared before collectSelectedPaths runs,
            // and the delete label shows the new size, or no count when it is empty.
            SelectedFileVideoActivity.selectedPaths.clear();
            activity.collectSelectedPaths();
            if (SelectedFileVideoActivity.selectedPaths.size() > 0) {
                // With three videos selected, for example, the label reads 删除(3).
                activity.deleteSelectView.setText("删除(" + SelectedFileVideoActivity.selectedPaths.size() + ")");
            } else {
                activity.deleteSelectView.setText("删除");
            }

        } else {
            // ask for a rating once before playing
            if (!activity.videoStore.isShareLike()) {
                // The prompt's left button opens the market page and its right button plays this
                // position; both buttons mark the prompt as answered.
                final CommonDialog dialog = new CommonDialog(activity, CommonDialog.DIALOG_TIPS);
                String title = activity.getString(R.string.shiye_title);
                String tips = "挺一下程序猿们吧，再不挺就失业啦(>_<)";
                String leftText = activity.getString(R.string.like);
                String rightText = activity.getString(R.string.bofang);
                dialog.setTips(title, tips, leftText, rightText, R.drawable.icon_evaluate_default,
                        new MarketClickListener(this, dialog), new PlayVideoClickListener(this, dialog, position));
                dialog.showDialog();

            } else {
                // The extras are path, display name and isLocalVideo set to true, the same ones
                // PlayVideoClickListener sends.
                LocalVideo playItem = activity.videos.get(position);

                Intent intent = new Intent(activity, VideoViewBuffer.class);
                intent.putExtra("path", playItem.getPath());
                intent.putExtra("videoName", playItem.getDisplayName());
                intent.putExtra("isLocalVideo", true);
                activity.startActivity(intent);
            }
        }
    }
}
