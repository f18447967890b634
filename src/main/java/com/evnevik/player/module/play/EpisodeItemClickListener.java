/*
 * Switches playback to the tapped episode. It saves the old position to history, makes the tapped
 * row the current episode and retitles the controller, then asks the player for that episode's
 * play data from the start. The video source is read just before the episode changes and is passed
 * on together with the new episode.
 */
package com.evnevik.player.module.play;

import android.view.View;
import android.widget.AdapterView;

import com.evnevik.player.module.model.Source;
import com.evnevik.player.module.model.VideoSource;
import com.evnevik.player.module.util.Logger;
import com.evnevik.player.module.util.PlayerUtils;
import com.evnevik.player.module.util.SettingsStore;

class EpisodeItemClickListener implements AdapterView.OnItemClickListener {
    final VideoViewBuffer buffer;

    EpisodeItemClickListener(final VideoViewBuffer buffer) {
        this.buffer = buffer;
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view,
                             final int position, final long id) {
        final Source source;
        if (buffer.videoView != null) {
            // History keeps the position reached in the old episode. A duration of 0 or less is
            // stored as 0.
            PlayerUtils.saveHistory(VideoViewBuffer.videoDetail, buffer.videoView.getCurrentPosition(), buffer.videoView.getDuration() > 0 ? buffer.videoView.getDuration() : 0);
            new SettingsStore().setCurrentPos(0);
        }
        // The row position indexes the detail's episode list directly, so the adapter must show
        // that list in the same order.
        source = VideoViewBuffer.videoDetail.getSources().get(position);
        final VideoSource previous = VideoViewBuffer.videoDetail.getCurrentVideoSource();
        VideoViewBuffer.videoDetail.setCurrentSource(source);
        final int vType = buffer.pareStringToInt(VideoViewBuffer.videoDetail.getVType());
        Logger.error("vType===" + vType);
        // Types 2, 3, 4, 13 and 14 get the episode name in brackets after the title.
        // setVideoSource applies the same rule.
        switch (vType) {
            case 2:
            case 3:
            case 4:
            case 13:
            case 14:
                buffer.mediaController.setVideoName(VideoViewBuffer.videoDetail.getName() + " （" + VideoViewBuffer.videoDetail.getCurrentSource().getPname() + "）");
                break;
            default:
                buffer.mediaController.setVideoName(VideoViewBuffer.videoDetail.getName());
                break;
        }
        // With playFromStart set, setVideoSource skips the history lookup and seeks to 0.
        VideoViewBuffer.playFromStart = true;
        new SettingsStore().setCurrentPos(0);
        buffer.requestPlay(previous, source);
    }
}
