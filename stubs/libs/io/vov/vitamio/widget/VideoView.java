/*
 * Stand-in for Vitamio's VideoView (io.vov.vitamio.widget), which is not served by any registry
 * and is not rebuilt here. No renderer of its own: playback is handed on to
 * android.widget.VideoView. It adds the Vitamio listener types, the two video layouts the app
 * switches between (1 = fit keeping the aspect ratio, 3 = fill the view) and a tap that shows or
 * hides the media controller.
 */
package io.vov.vitamio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import io.vov.vitamio.MediaPlayer;

public class VideoView extends android.widget.VideoView {

    public static final int VIDEO_LAYOUT_SCALE = 1;
    public static final int VIDEO_LAYOUT_ZOOM = 3;

    private int videoLayout = VIDEO_LAYOUT_SCALE;
    private MediaController mediaController;
    private OnVideoViewClickListener clickListener;

    public interface OnVideoViewClickListener {
        /** A tap on the video; showing tells whether the controller is now shown. */
        void onVideoViewClick(boolean showing);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMediaController(MediaController controller) {
        mediaController = controller;
        controller.setMediaPlayer(this);
    }

    public void setOnVideoViewClickListener(OnVideoViewClickListener listener) {
        clickListener = listener;
    }

    public int getVideoLayout() {
        return videoLayout;
    }

    public void setVideoLayout(int layout, float aspectRatio) {
        videoLayout = layout;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (videoLayout == VIDEO_LAYOUT_ZOOM) {
            setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN && mediaController != null) {
            if (mediaController.isShowing()) {
                mediaController.hide();
            } else {
                mediaController.show();
            }
            if (clickListener != null) {
                clickListener.onVideoViewClick(mediaController.isShowing());
            }
        }
        return true;
    }

    public void setOnPreparedListener(final MediaPlayer.OnPreparedListener listener) {
        super.setOnPreparedListener(new android.media.MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(android.media.MediaPlayer mp) {
                listener.onPrepared(new MediaPlayer(mp));
            }
        });
    }

    public void setOnCompletionListener(final MediaPlayer.OnCompletionListener listener) {
        super.setOnCompletionListener(new android.media.MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(android.media.MediaPlayer mp) {
                listener.onCompletion(new MediaPlayer(mp));
            }
        });
    }

    public void setOnErrorListener(final MediaPlayer.OnErrorListener listener) {
        super.setOnErrorListener(new android.media.MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(android.media.MediaPlayer mp, int what, int extra) {
                return listener.onError(new MediaPlayer(mp), what, extra);
            }
        });
    }

    public void setOnInfoListener(final MediaPlayer.OnInfoListener listener) {
        super.setOnInfoListener(new android.media.MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(android.media.MediaPlayer mp, int what, int extra) {
                return listener.onInfo(new MediaPlayer(mp), what, extra);
            }
        });
    }
}
