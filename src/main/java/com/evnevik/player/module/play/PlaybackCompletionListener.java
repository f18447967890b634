/*
 * Decides what plays when playback finishes. For a local video it looks up downloaded episodes of
 * the same vid, moves videoDetail to the next one by orderid and plays its saved file. For a
 * remote series it steps to the previous source index, as the forward button does. When no next
 * episode can be found, the activity finishes.
 */
package com.evnevik.player.module.play;

import static com.evnevik.player.module.play.VideoViewBuffer.playFromStart;
import static com.evnevik.player.module.play.VideoViewBuffer.isLocalVideo;
import static com.evnevik.player.module.play.VideoViewBuffer.videoDetail;

import com.evnevik.player.module.db.DownVideoDao;
import com.evnevik.player.module.model.DownVideo;
import com.evnevik.player.module.model.Source;
import com.evnevik.player.module.model.VideoSource;
import com.evnevik.player.module.util.Logger;
import com.evnevik.player.module.util.SettingsStore;

import io.vov.vitamio.MediaPlayer;

import java.util.Collections;
import java.util.List;

class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
    PlaybackCompletionListener(VideoViewBuffer videoViewBuffer) {
        this.videoViewBuffer = videoViewBuffer;
    }

    final VideoViewBuffer videoViewBuffer;

    @Override
    public void onCompletion(MediaPlayer mp) {

        int vType =0;
        if (isLocalVideo) {
            boolean canPlay = false;
            // 播放的是本地视频
            String localPath = "";
            List<DownVideo> lists = DownVideoDao.getInstance(videoViewBuffer)
                    .queryByVid(videoDetail.getVid());
            if (lists != null && lists.size() > 0) {
                // After sorting, the loop takes the first entry whose orderid is numerically
                // greater than the current episode's.
                Collections.sort(lists, new DownVideo());
                // 找到排在当前集之后的第一个已下载视频
                for (DownVideo downVideo : lists) {
                    Logger.error("for==");

                    // Order ids are compared as ints, so a non-numeric orderid throws
                    // NumberFormatException. For example, with a sorted list 1, 3, 5, 6 and a
                    // current orderid of 3, the loop takes 5.
                    if (Integer.parseInt(downVideo.getOrderid()) > Integer.parseInt(
                            videoDetail.getCurrentSource().getOrderid())) {
                        // The download record is copied into videoDetail and into fresh Source and
                        // VideoSource objects, so later code reads it as the current episode. Only
                        // the fields set here are carried over.
                        videoDetail.setVid(downVideo.getVid());
                        videoDetail.setName(downVideo.getVideoName());
                        videoDetail.setVType(downVideo.getVType());
                        videoDetail.setLastNum(downVideo.getLastNum());

                        Source currentEpisode = new Source();
                        currentEpisode.setPname(downVideo.getPname());
                        currentEpisode.setPvideourl(downVideo.getPvideourl());
                        currentEpisode.setPdataurl(downVideo.getPdataurl());
                        currentEpisode.setOrderid(downVideo.getOrderid());
                        VideoSource currentVideoSource = new VideoSource();
                        currentVideoSource.setEid(downVideo.getEid());
                        currentVideoSource.setHost(downVideo.getHost());
                        currentVideoSource.setTitle(downVideo.getTitle());
                        currentVideoSource.setWebType(downVideo.getWebType());
                        videoDetail.setCurrentSource(currentEpisode);
                        videoDetail.setCurrentVideoSource(currentVideoSource);
                        localPath = downVideo.getLocalSaveFilePath();
                        canPlay = true;
                        break;
                    }
                }
            } else {
                // An empty or missing download list finishes the activity.
                videoViewBuffer.finish();
            }
            if(canPlay){
                // A match whose saved path is null or empty finishes the activity instead of
                // playing.
                if (localPath != null && !localPath.equals("")) {
                    // The next episode starts at its beginning, and both webUrl and the video
                    // source take the local file path.
                    playFromStart = true;
                    videoViewBuffer.webUrl = localPath;
                    videoViewBuffer.setVideoSource(localPath);
                    Logger.error("setPlayVideoConfig==" + localPath);
                } else {
                    videoViewBuffer.finish();
                }
            }else {
                videoViewBuffer.finish();
            }
        } else {
            // The type is parsed from its string. Only types 2, 3, 4, 13 and 14 with more than one
            // source go on to the step below.
            vType = videoViewBuffer.pareStringToInt(videoDetail.getVType());
            if (videoDetail != null
                    && (vType == 2 || vType == 3 || vType == 4 || vType == 13 || vType == 14)) {
                if (videoDetail.getSources() != null
                        && videoDetail.getSources().size() > 1) {
                    // The next episode is the previous index: a current index of 2 requests 1, and
                    // a current index of 0 finishes the activity.
                    int index = videoViewBuffer.indexOfSource(videoDetail
                            .getCurrentSource()) - 1;
                    Logger.debug("index = " + index);
                    if (index >= 0) {
                        // The saved positions are reset so the next episode does not resume from
                        // where the finished one stopped.
                        playFromStart = true;
                        videoViewBuffer.savedPosition = 0;
                        SettingsStore store = new SettingsStore();
                        store.setCurrentPos(0);
                        Source source = videoDetail.getSources().get(index);
                        videoDetail.setCurrentSource(source);
                        videoViewBuffer.requestPlayInfo(
                                videoDetail.getCurrentVideoSource(), source);
                        videoViewBuffer.episodeList.setSelection(index);
                    } else {
                        videoViewBuffer.finish();
                    }
                } else {
                    videoViewBuffer.finish();
                } 
            } else {
                videoViewBuffer.finish();
            }
        }
    }
}
