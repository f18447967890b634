/*
 * Handles the media controller's menu buttons: screen scale, pause, share, the episode, source and
 * definition popups, previous and next episode, and download. Most state lives in VideoViewBuffer
 * statics such as videoDetail, playFromStart, isLocalVideo and the three popups, so these handlers
 * change what other listeners in the package see. Episode steps reset the saved positions and call
 * requestPlayInfo. A remote video can be downloaded only after a recorded share.
 */
package com.evnevik.player.module.play;

import static com.evnevik.player.module.play.VideoViewBuffer.definitionWidget;
import static com.evnevik.player.module.play.VideoViewBuffer.episodeWidget;
import static com.evnevik.player.module.play.VideoViewBuffer.playFromStart;
import static com.evnevik.player.module.play.VideoViewBuffer.isLocalVideo;
import static com.evnevik.player.module.play.VideoViewBuffer.lightLayout;
import static com.evnevik.player.module.play.VideoViewBuffer.soundLayout;
import static com.evnevik.player.module.play.VideoViewBuffer.sourceWidget;
import static com.evnevik.player.module.play.VideoViewBuffer.videoDetail;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;

import com.evnevik.player.R;
import com.evnevik.player.module.common.BobaVideoApplication;
import com.evnevik.player.module.db.DownVideoDao;
import com.evnevik.player.module.model.DownVideo;
import com.evnevik.player.module.model.Source;
import com.evnevik.player.module.model.VideoSource;
import com.evnevik.player.module.util.SettingsStore;
import com.evnevik.player.module.util.ToastUtils;
import com.evnevik.player.module.widget.CommonDialog;

import io.vov.vitamio.widget.MediaController;

import java.util.List;

class MenuClickListener implements MediaController.OnClickMenuBtnListener {
    MenuClickListener(VideoViewBuffer videoViewBuffer) {
        this.videoViewBuffer = videoViewBuffer;
    }

    final VideoViewBuffer videoViewBuffer;

    @Override
    public void onClickOnScale(View v) {
        // 在两种画面布局模式之间切换
        if (videoViewBuffer.videoView.getVideoLayout() == 1) {
            // Layout 1 switches to 3 and layout 3 back to 1, with the button icon swapped to
            // match. Any other layout value leaves both the layout and the icon untouched.
            videoViewBuffer.videoView.setVideoLayout(3, 0);
            videoViewBuffer.mediaController.mScaleButton
                    .setImageResource(R.drawable.player_layout_scale);
        } else if (videoViewBuffer.videoView.getVideoLayout() == 3) {
            videoViewBuffer.videoView.setVideoLayout(1, 0);
            videoViewBuffer.mediaController.mScaleButton
                    .setImageResource(R.drawable.player_layout_stretch);
        }
    }

    @Override
    public void onClickOnPause() {
        // Hides both panels and shows the pause overlay, then saves the current position to
        // SettingsStore. ResumePlaybackClickListener hides this overlay again.
        lightLayout.setVisibility(View.GONE);
        soundLayout.setVisibility(View.GONE);
        VideoViewBuffer.pauseLayout.setVisibility(View.VISIBLE);
        SettingsStore store = new SettingsStore();
        store.setCurrentPos(videoViewBuffer.videoView.getCurrentPosition());
    }

    @Override
    public void onClickOnShare() {
        videoViewBuffer.videoView.getCurrentPosition();
        // Shares a plain-text message with the video name through the system chooser, whose title
        // comes from a string resource.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, "我正在播霸看：" + videoDetail.getName()
                + " http://www.videoapp.example/apk/video.apk");
        intent.setType("text/plain");
        videoViewBuffer.startActivity(Intent.createChooser(intent, videoViewBuffer.getResources()
                .getString(R.string.vitamio_demo_name)));
    }

    @Override
    public void onClickOnVideoList(View v) {
        // Toggles the episode popup: a showing popup is dismissed, otherwise it opens at the top
        // of the video view, offset by the screen width. The other two popups are then closed, so
        // after any of the three list buttons at most one popup is left open.
        if (episodeWidget != null && episodeWidget.isShowing()) {
            episodeWidget.dismiss();
        } else {
            episodeWidget.showAtLocation(videoViewBuffer.videoView, Gravity.TOP,
                    BobaVideoApplication.getInstance().screenWidth, 0);
        }

        if (sourceWidget != null && sourceWidget.isShowing()) {
            sourceWidget.dismiss();
        }

        if (definitionWidget != null && definitionWidget.isShowing()) {
            definitionWidget.dismiss();
        }
    }

    @Override
    public void onClickOnVideoSource(View v) {
        // Same toggle for the source popup, followed by closing the episode and definition popups.
        if (sourceWidget != null && sourceWidget.isShowing()) {
            sourceWidget.dismiss();
        } else {
            sourceWidget.showAtLocation(videoViewBuffer.videoView, Gravity.TOP,
                    BobaVideoApplication.getInstance().screenWidth, 0);
        }
        if (episodeWidget != null && episodeWidget.isShowing()) {
            episodeWidget.dismiss();
        }
        if (definitionWidget != null && definitionWidget.isShowing()) {
            definitionWidget.dismiss();
        }

    }

    @Override
    public void onClickOnVideoDefinitionList(View v) {
        // Same toggle for the definition popup, followed by closing the source and episode popups.
        if (definitionWidget != null && definitionWidget.isShowing()) {
            definitionWidget.dismiss();
        } else {
            definitionWidget.showAtLocation(videoViewBuffer.videoView, Gravity.TOP,
                    BobaVideoApplication.getInstance().screenWidth, 0);
        }
        if (sourceWidget != null && sourceWidget.isShowing()) {
            sourceWidget.dismiss();
        }
        if (episodeWidget != null && episodeWidget.isShowing()) {
            episodeWidget.dismiss();
        }
    }

    @Override
    public void onClickOnSourceFrom(View v) {
        videoViewBuffer.openInBrowser();
    }

    @Override
    public void onClickOnForwrad() {
        // When videoDetail is null, a null type string is passed to pareStringToInt. The check
        // below still requires videoDetail to be non-null.
        int vType = videoViewBuffer.pareStringToInt(videoDetail != null ? videoDetail.getVType() : null);
        // Only types 2, 3, 4, 13 and 14 with more than one source are stepped. For other types, or
        // a single source, the click does nothing.
        if (videoDetail != null
                && (vType == 2 || vType == 3 || vType == 4 || vType == 13 || vType == 14)) {
            if (videoDetail.getSources() != null
                    && videoDetail.getSources().size() > 1) {
                // Forward moves to the previous index: from index 3 it requests 2, and from index
                // 0 it shows the no-forward toast instead.
                int index = videoViewBuffer.indexOfSource(videoDetail
                        .getCurrentSource()) - 1;
                if (index >= 0) {
                    // playFromStart is set and both saved positions go to 0, so the new episode
                    // does not inherit the old one's position.
                    playFromStart = true;
                    videoViewBuffer.savedPosition = 0;
                    SettingsStore store = new SettingsStore();
                    store.setCurrentPos(0);
                    Source source = videoDetail.getSources().get(
                            index);
                    videoDetail.setCurrentSource(source);
                    videoViewBuffer.requestPlayInfo(
                            videoDetail.getCurrentVideoSource(),
                            source);
                    // The episode list selection follows the same index, so the list shows the
                    // episode just requested.
                    videoViewBuffer.episodeList.setSelection(index);
                } else {
                    ToastUtils.showStatusRes(R.string.no_forward_text,
                            ToastUtils.ToastType.OK);
                }
            }
        }

    }

    @Override
    public void onClickOnBackwrad() {
        // Backward steps to the next index; for example, 3 goes to 4, and past the last index a
        // toast says there is none.
        int vType = videoViewBuffer.pareStringToInt(videoDetail != null ? videoDetail.getVType() : null);
        if (videoDetail != null
                && (vType == 2 || vType == 3 || vType == 4 || vType == 13 || vType == 14)) {
            if (videoDetail.getSources() != null
                    && videoDetail.getSources().size() > 1) {
                int index = videoViewBuffer.indexOfSource(videoDetail
                        .getCurrentSource()) + 1;
                if (index < videoDetail.getSources().size()) {
                    // The same reset as the forward step, done before the current source changes.
                    playFromStart = true;
                    videoViewBuffer.savedPosition = 0;
                    new SettingsStore().setCurrentPos(0);
                    Source source = videoDetail.getSources().get(
                            index);
                    videoDetail.setCurrentSource(source);
                    videoViewBuffer.requestPlayInfo(
                            videoDetail.getCurrentVideoSource(),
                            source);
                    videoViewBuffer.episodeList.setSelection(index);
                } else {
                    ToastUtils.showStatusRes(R.string.no_backward_text,
                            ToastUtils.ToastType.OK);
                }
            }
        }
    }

    @Override
    public void onClickOnDownload() {
        // A remote video with no recorded share opens a tips dialog. Its share button runs
        // ShareConfirmClickListener and its cancel button only closes the dialog. Local videos and
        // already-shared sessions go straight to the download checks.
        if (!isLocalVideo && !videoViewBuffer.playSettings.isShareState()) {
            final CommonDialog dialog = new CommonDialog(videoViewBuffer, CommonDialog.DIALOG_TIPS);
            dialog.setTips(videoViewBuffer.getString(R.string.share_tips),
                    videoViewBuffer.getResources().getString(R.string.share_content_text),
                    "分享", "取消", R.drawable.icon_share,
                    new ShareConfirmClickListener(this, dialog),
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            dialog.cancelDialog();
                        }
                    });
            dialog.showDialog();
        } else {
            if (videoDetail != null) {
                // Web type 8 is refused with a toast. A web type that is not a number makes
                // parseInt throw NumberFormatException here.
                if(Integer.parseInt(videoDetail.getCurrentVideoSource().getWebType())==8){
                    ToastUtils.showStatusRes(R.string.source_from_cannot_download, ToastUtils.ToastType.OK);
                    return;
                }
                
                Source source = videoDetail.getCurrentSource();
                VideoSource vSource = videoDetail
                        .getCurrentVideoSource();
                // Recorded downloads for this vid are matched by episode name. A match only
                // toasts; otherwise the episode goes to downloadEpisode.
                List<DownVideo> lists = DownVideoDao.getInstance(
                        videoViewBuffer).queryByVid(videoDetail.getVid());
                // If either the episode or its video source is missing, the cannot-download toast
                // is shown instead.
                if ((source != null) && (vSource != null)) {
                    boolean hasloaded = videoViewBuffer.hasDownloaded(source.getPname(), lists);
                    if (hasloaded) {
                        ToastUtils.showStatusRes(R.string.download_already,
                                ToastUtils.ToastType.OK);
                    } else {
                        videoViewBuffer.downloadEpisode(source,  vSource);
                    }
                } else {
                    ToastUtils.showStatusRes(R.string.source_from_cannot_download,
                            ToastUtils.ToastType.OK);
                }
            }

        }
    }

}
