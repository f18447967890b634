/*
 * Handles a pick in VideoDetailUi's source list: it makes the picked entry the current source,
 * marks as selected only the entries with the same eid, updates the source name and icon, requests
 * sources and closes the dialog.
 */
package com.evnevik.player.module.ui;

import android.view.View;
import android.widget.AdapterView;

import com.evnevik.player.R;
import com.evnevik.player.module.adapter.VideoSourceAdapter;
import com.evnevik.player.module.model.VideoSource;
import com.evnevik.player.module.widget.CommonDialog;

import java.util.Map;

/**
 * Selects a video source from the source dialog of VideoDetailUi.
 */
class VideoSourceItemClickListener implements AdapterView.OnItemClickListener {
    final VideoDetailUi ui;
    final CommonDialog dialog;

    VideoSourceItemClickListener(VideoDetailUi ui, CommonDialog d) {
        this.ui = ui;
        this.dialog = d;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ui.videoDetail.setCurrentVideoSource(ui.videoDetail.getVideoSources().get(position));

        VideoSource clickItem = ui.videoDetail.getVideoSources().get(position);
        // Selection is matched by eid, not index, so every entry sharing the picked eid is
        // flagged; if index 2 is picked and its eid equals index 0's, both are flagged.
        for (int i = 0; i < ui.videoDetail.getVideoSources().size(); i++) {
            VideoSource item = ui.videoDetail.getVideoSources().get(i);
            if (item.getEid().equals(clickItem.getEid())) {
                item.setSelect(true);
            } else {
                item.setSelect(false);
            }

            ui.videoDetail.getVideoSources().set(i, item);
        }
        ui.videoDetail.getVideoSources().set(position, clickItem);
        // For a known host, the entries of the inner map supply the label and icon; if the map
        // held several entries, the last one iterated would be shown.
        Map<String, Integer> item = VideoSourceAdapter.initFromSource().get(
                ui.videoDetail.getCurrentVideoSource().getHost());
        if (item != null) {
            for (Map.Entry<String, Integer> entry : item.entrySet()) {
                ui.sourceNameView.setText(entry.getKey());
                ui.sourceImage.setBackgroundResource(entry.getValue());
            }
        } else {
            // An unknown host shows the raw host string with the generic source_other icon.
            ui.sourceNameView.setText(ui.videoDetail.getCurrentVideoSource().getHost());
            ui.sourceImage.setBackgroundResource(R.drawable.source_other);
        }
        ui.requestSources();
        dialog.dismiss();
        dialog.cancel();
    }
}
