/*
 * Entry screen. When the launching intent carries a data URI, it plays the URI's path offline,
 * using the path's last segment as the name, and finishes at once. Otherwise it sends message 4097
 * to its WelcomeHandler after one second.
 */
package com.evnevik.player.module.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;

import com.evnevik.player.R;
import com.evnevik.player.module.model.VideoDetail;
import com.evnevik.player.module.play.VideoViewBuffer;
import com.evnevik.player.module.util.Logger;

/**
 * 启动欢迎界面
 *
 */
public class WelcomeUI extends Activity {
    private Handler handler = new WelcomeHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.welcome);
        Intent intent = getIntent();
        Uri data = intent.getData();
        if(data != null){
            Logger.error("utl===" + data);
            // Only the URI's path is used, and the scheme and host are dropped.
            String path = data.getPath();
            String[] split = path.split("/");
            VideoDetail videoDetail = new VideoDetail();
            // For example, the path /sdcard/movies/a.mp4 gives the name a.mp4, while a path of "/"
            // splits into an empty array and leaves the name unset.
            if(split != null && split.length > 0){
                videoDetail.setName(split[split.length - 1]);
            }
            VideoViewBuffer.startPlayerOffline(this, path, videoDetail, true);
            finish();
            Logger.error("path=======" + path);
        }else{
            handler.sendEmptyMessageDelayed(4097, 1000L);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Left with Back before the delay, the screen opens no main screen.
        handler.removeMessages(4097);
    }
}
