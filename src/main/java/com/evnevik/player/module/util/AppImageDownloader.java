package com.evnevik.player.module.util;

import android.content.Context;

import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.IOException;
import java.net.HttpURLConnection;

/**
 * Downloader bound to a Context. It adds no behaviour of its own beyond what BaseImageDownloader
 * provides.
 */
public class AppImageDownloader extends BaseImageDownloader {

    private static final String TAG = "AppImageDownloader";

    public AppImageDownloader(Context context) {
        super(context);
    }

    public AppImageDownloader(Context context, int connectTimeout, int readTimeout) {
        super(context, connectTimeout, readTimeout);
    }

    /**
     * Per-request connection setup goes here. It currently returns exactly what the base class
     * opens.
     */
    @Override
    protected HttpURLConnection createConnection(String url, Object extra) throws IOException {
        return super.createConnection(url, extra);
    }

}
