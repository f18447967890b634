/*
 * Stand-in for the app's customised Vitamio MediaController (io.vov.vitamio.widget), which is not
 * served by any registry and is not rebuilt here: a plain overlay bar built in code, with the video
 * name, a position bar and one button with a word for each menu entry. The buttons call
 * OnClickMenuBtnListener; the pause button also pauses the video, the lock button locks the bar.
 * Views declared inside it in a layout are added below the menu.
 */
package io.vov.vitamio.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Locale;

/**
 * Extends LinearLayout and stacks its rows vertically, whereas Vitamio's own MediaController is a
 * FrameLayout, so code that casts it or gives it FrameLayout parameters meets a different type
 * here.
 */
public class MediaController extends LinearLayout implements View.OnClickListener,
        SeekBar.OnSeekBarChangeListener {

    /** The source button; the app blinks it to suggest another source. */
    public static View video_source_view;

    public ScaleButton mScaleButton;

    private final TextView nameView;
    private final SeekBar seekBar;
    private final TextView timeView;
    private final LinearLayout menuBar;
    private final Button pauseButton;
    private final Button lockButton;
    private final Button backwardButton;
    private final Button forwardButton;
    private final Button listButton;
    private final Button sourceButton;
    private final Button definitionButton;
    private final Button fromButton;
    private final Button shareButton;
    private final Button downloadButton;
    private android.widget.MediaController.MediaPlayerControl player;
    private OnClickMenuBtnListener menuListener;
    private boolean locked;
    private String videoSourceName;

    private final Runnable hider = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    private final Runnable updater = new Runnable() {
        @Override
        public void run() {
            update();
            if (isShowing()) {
                postDelayed(this, 1000);
            }
        }
    };

    public interface OnClickMenuBtnListener {
        void onClickOnScale(View v);

        void onClickOnPause();

        void onClickOnShare();

        void onClickOnVideoList(View v);

        void onClickOnVideoSource(View v);

        void onClickOnVideoDefinitionList(View v);

        void onClickOnSourceFrom(View v);

        void onClickOnForwrad();

        void onClickOnBackwrad();

        void onClickOnDownload();
    }

    /** A button with a word that can also carry an icon beside it. */
    public static class ScaleButton extends Button {
        public ScaleButton(Context context) {
            super(context);
        }

        public void setImageResource(int resId) {
            setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
        }
    }

    /**
     * Builds every view in code, with fixed words on the buttons, instead of inflating the
     * controller's layout from resources as Vitamio does, so none of the real bar's view ids or
     * drawables exist in this stub.
     */
    public MediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(0xCC000000);
        LinearLayout top = new LinearLayout(context);
        top.setGravity(Gravity.CENTER_VERTICAL);
        nameView = text(top, "");
        seekBar = new SeekBar(context);
        seekBar.setOnSeekBarChangeListener(this);
        top.addView(seekBar, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        timeView = text(top, "00:00/00:00");
        addView(top);
        menuBar = new LinearLayout(context);
        HorizontalScrollView scroll = new HorizontalScrollView(context);
        scroll.addView(menuBar);
        addView(scroll);
        pauseButton = button(new Button(context), "暂停");
        lockButton = button(new Button(context), "锁屏");
        backwardButton = button(new Button(context), "上一集");
        forwardButton = button(new Button(context), "下一集");
        listButton = button(new Button(context), "选集");
        sourceButton = button(new Button(context), "片源");
        video_source_view = sourceButton;
        definitionButton = button(new Button(context), "清晰度");
        fromButton = button(new Button(context), "网页");
        shareButton = button(new Button(context), "分享");
        downloadButton = button(new Button(context), "下载");
        mScaleButton = button(new ScaleButton(context), "画面");
    }

    private TextView text(LinearLayout row, String word) {
        TextView view = new TextView(getContext());
        view.setTextColor(Color.WHITE);
        view.setPadding(16, 0, 16, 0);
        view.setText(word);
        row.addView(view);
        return view;
    }

    private <T extends Button> T button(T button, String word) {
        button.setText(word);
        button.setOnClickListener(this);
        menuBar.addView(button);
        return button;
    }

    public void setMediaPlayer(android.widget.MediaController.MediaPlayerControl player) {
        this.player = player;
    }

    public void setOnClickMenuBtnListener(OnClickMenuBtnListener listener) {
        menuListener = listener;
    }

    public void setVideoName(String name) {
        nameView.setText(name);
    }

    /** Puts the name on the source button and keeps it. */
    public String setVideoSourceName(String name) {
        videoSourceName = name;
        sourceButton.setText(name == null ? "片源" : "片源:" + name);
        return name;
    }

    /** Puts the name last given back on the source button and returns it. */
    public String setVideoSourceName() {
        return setVideoSourceName(videoSourceName);
    }

    /** Shows or hides the entries that only an online video has (episodes, sources, download...). */
    public void setOnlineMenuVisible(boolean visible) {
        for (View view : new View[] { backwardButton, forwardButton, listButton, sourceButton,
                definitionButton, fromButton, downloadButton }) {
            view.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    public boolean isLocked() {
        return locked;
    }

    /** Buffered percentage of the video. */
    public int getProgress() {
        return player == null ? 0 : player.getBufferPercentage();
    }

    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    public void show() {
        setVisibility(VISIBLE);
        removeCallbacks(hider);
        removeCallbacks(updater);
        post(updater);
        // The bar hides after a fixed 5000 ms, longer than the 3000 ms default timeout of
        // Vitamio's controller, and this stub has no show(timeout) overload for choosing another
        // delay.
        postDelayed(hider, 5000);
    }

    public void hide() {
        setVisibility(GONE);
    }

    private void update() {
        int duration = player.getDuration();
        int position = player.getCurrentPosition();
        seekBar.setMax(Math.max(duration, 0));
        seekBar.setProgress(position);
        seekBar.setSecondaryProgress(duration * player.getBufferPercentage() / 100);
        timeView.setText(time(position) + "/" + time(duration));
    }

    private static String time(int millis) {
        int seconds = Math.max(millis, 0) / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    @Override
    public void onClick(View v) {
        if (v == lockButton) {
            locked = !locked;
            lockButton.setText(locked ? "解锁" : "锁屏");
            for (int i = 0; i < menuBar.getChildCount(); i++) {
                menuBar.getChildAt(i).setEnabled(!locked || menuBar.getChildAt(i) == lockButton);
            }
            seekBar.setEnabled(!locked);
        } else if (v == pauseButton) {
            player.pause();
            menuListener.onClickOnPause();
        } else if (v == mScaleButton) {
            menuListener.onClickOnScale(v);
        } else if (v == shareButton) {
            menuListener.onClickOnShare();
        } else if (v == listButton) {
            menuListener.onClickOnVideoList(v);
        } else if (v == sourceButton) {
            menuListener.onClickOnVideoSource(v);
        } else if (v == definitionButton) {
            menuListener.onClickOnVideoDefinitionList(v);
        } else if (v == fromButton) {
            menuListener.onClickOnSourceFrom(v);
        } else if (v == forwardButton) {
            menuListener.onClickOnForwrad();
        } else if (v == backwardButton) {
            menuListener.onClickOnBackwrad();
        } else if (v == downloadButton) {
            menuListener.onClickOnDownload();
        }
        show();
    }

    @Override
    public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        if (fromUser) {
            player.seekTo(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar bar) {
        removeCallbacks(hider);
    }

    @Override
    public void onStopTrackingTouch(SeekBar bar) {
        show();
    }
}
