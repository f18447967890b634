/*
 * Handles player UI messages on the handler's thread. Message 65537 turns the screen to follow the
 * device angle in arg1. Message 1 blinks the source button and suggests changing source, and
 * message 2 refreshes the buffering percentage every 200 ms.
 */
package com.evnevik.player.module.play;

import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.Message;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;

import com.evnevik.player.R;
import com.evnevik.player.module.util.ToastUtils;

import io.vov.vitamio.widget.MediaController;

class PlayerMessageHandler extends Handler {
    PlayerMessageHandler(VideoViewBuffer videoViewBuffer) {
        this.videoViewBuffer = videoViewBuffer;
    }

    final VideoViewBuffer videoViewBuffer;

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {

        case 65537: {// 转屏消息
            int orientation = msg.arg1;
            // Rotation is ignored while the controller is missing or locked.
            if (videoViewBuffer.mediaController == null
                    || videoViewBuffer.mediaController.isLocked()) {
                return;
            }
            // Angles strictly between 45 and 135 give reverse landscape, and angles between 225
            // and 315 give landscape. The range 135 to 225, the exact bounds, and angles under 45
            // or over 315 leave the orientation unchanged. For example, arg1 of 90 gives reverse
            // landscape.
            if (orientation > 45 && orientation < 135) {
                videoViewBuffer.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
            } else if (orientation > 135 && orientation < 225) {
            } else if (orientation > 225 && orientation < 315) {
                videoViewBuffer.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }

            break;
        }
        case 1: {// 闪烁片源按钮并提示换源
            // A fade from opaque to clear over 200 ms, reversed and repeated 30 times, runs 31
            // times, so the button blinks for about 6.2 seconds.
            Animation anim = new AlphaAnimation(1.0f, 0.0f);
            anim.setDuration(200);
            anim.setInterpolator(new LinearInterpolator());
            anim.setRepeatCount(30);
            anim.setRepeatMode(Animation.REVERSE);
            MediaController.video_source_view.startAnimation(anim);
            ToastUtils.showStatusRes(R.string.change_source,
                    ToastUtils.ToastType.OK);
            break;
        }
        case 2: {// 每200毫秒刷新缓冲进度
            // Each message queues the next one 200 ms later, so the text keeps updating until
            // what=2 messages are removed from this handler.
            Message m = obtainMessage(2);
            videoViewBuffer.loadingText.setText("已缓冲" + videoViewBuffer.mediaController.getProgress() + "%");
            sendMessageDelayed(m, 200);
            break;
        }
        default:
            break;
        }
    }
}
