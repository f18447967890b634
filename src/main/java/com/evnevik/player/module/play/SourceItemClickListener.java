/*
 * Switches to another video source picked from the source list. It saves history for the current
 * clip, keeps the old source on the buffer and makes the chosen one current in videoDetail. It
 * then refreshes the source list and name, requests sources for the new eid and rebuilds the
 * definition popup.
 */
package com.evnevik.player.module.play;

import static com.evnevik.player.module.play.VideoViewBuffer.playFromStart;
import static com.evnevik.player.module.play.VideoViewBuffer.isLocalVideo;
import static com.evnevik.player.module.play.VideoViewBuffer.sourceWidget;
import static com.evnevik.player.module.play.VideoViewBuffer.videoDetail;
import static com.evnevik.player.module.play.VideoViewBuffer.videoSourceName;

import android.view.View;
import android.widget.AdapterView;

import com.evnevik.player.module.adapter.VideoPlaySourceAdapter;
import com.evnevik.player.module.model.VideoSource;
import com.evnevik.player.module.util.PlayerUtils;
import com.evnevik.player.module.util.SettingsStore;

class SourceItemClickListener implements AdapterView.OnItemClickListener {
    SourceItemClickListener(VideoViewBuffer videoViewBuffer) {
        this.videoViewBuffer = videoViewBuffer;
    }

    final VideoViewBuffer videoViewBuffer;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // History is saved before the switch, so it records the old source. A non-positive
        // duration is saved as 0.
        if (videoViewBuffer.videoView != null) {
            PlayerUtils.saveHistory(videoDetail,
                    videoViewBuffer.videoView.getCurrentPosition(),
                    videoViewBuffer.videoView.getDuration() > 0 ? videoViewBuffer.videoView.getDuration() : 0);
            SettingsStore store = new SettingsStore();
            store.setCurrentPos(0);
        }
        
        // The previous source is kept in videoViewBuffer.videoSource before videoDetail's current
        // source is replaced.
        videoViewBuffer.videoSource = videoDetail.getCurrentVideoSource();
        // position indexes getVideoSources() directly, so a position past its end throws
        // IndexOutOfBoundsException.
        videoDetail.setCurrentVideoSource(videoDetail
                .getVideoSources().get(position));
        VideoSource vs = videoDetail.getVideoSources()
                .get(position);
        videoViewBuffer.markSelectedVideoSource();
        videoViewBuffer.sourceIndex = 1;
        videoSourceName = videoViewBuffer.mediaController.setVideoSourceName();
        // A fresh adapter over the same list redraws the rows after markSelectedVideoSource has
        // run.
        VideoPlaySourceAdapter adapter = new VideoPlaySourceAdapter(videoViewBuffer,
                videoDetail.getVideoSources());
        videoViewBuffer.sourceList.setAdapter(adapter);

        SettingsStore store = new SettingsStore();
        store.setCurrentPos(0);
        // A chosen source is always treated as remote and resumes from its history, and the
        // stored position restarts at 0.
        isLocalVideo = false;
        playFromStart = false;
        // requestSources is called with the new eid before the definition popup is rebuilt.
        videoViewBuffer.requestSources(vs.getEid());
        videoViewBuffer.initDefinitionWidget();
        sourceWidget.dismiss();
    }
}
