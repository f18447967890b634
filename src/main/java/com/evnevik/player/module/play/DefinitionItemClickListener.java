/*
 * Switches playback to another definition picked from the definition list. It records history for
 * the clip being left and sets the chosen definition on the shared videoDetail. It stores the
 * definition's index and URL code on the buffer, then requests new play info for the current video
 * source and episode before closing the popup.
 */
package com.evnevik.player.module.play;

import static com.evnevik.player.module.play.VideoViewBuffer.definitionWidget;
import static com.evnevik.player.module.play.VideoViewBuffer.playFromStart;
import static com.evnevik.player.module.play.VideoViewBuffer.videoDetail;

import android.view.View;
import android.widget.AdapterView;

import com.evnevik.player.module.model.Definition;
import com.evnevik.player.module.model.Source;
import com.evnevik.player.module.model.VideoSource;
import com.evnevik.player.module.util.PlayerUtils;
import com.evnevik.player.module.util.SettingsStore;

class DefinitionItemClickListener implements AdapterView.OnItemClickListener {
    DefinitionItemClickListener(VideoViewBuffer videoViewBuffer) {
        this.videoViewBuffer = videoViewBuffer;
    }

    final VideoViewBuffer videoViewBuffer;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        
        // History is saved before the definition changes, so it records the old stream's position.
        // A non-positive duration is stored as 0, and the stored position is then reset to 0.
        if (videoViewBuffer.videoView != null) {
            PlayerUtils.saveHistory(videoDetail,
                    videoViewBuffer.videoView.getCurrentPosition(),
                    videoViewBuffer.videoView.getDuration() > 0 ? videoViewBuffer.videoView
                            .getDuration() : 0);
            SettingsStore store = new SettingsStore();
            store.setCurrentPos(0);
        }
        
        // Clearing playFromStart means the new stream is not forced to begin at 0.
        playFromStart = false;
        // position indexes getmDefinition() directly, so the popup rows must follow that list's
        // order.
        Definition definition = videoDetail.getmDefinition().get(position);
        videoDetail.setCurrentDefinition(definition);
        videoViewBuffer.definitionIndex = position;
        Source source = videoDetail.getCurrentSource();
        VideoSource vsource = videoDetail.getCurrentVideoSource();
        videoViewBuffer.definitionCode = definition.getdUrlAdd();
        videoViewBuffer.requestPlayInfo(vsource, source);
        definitionWidget.dismiss();
    }
}
