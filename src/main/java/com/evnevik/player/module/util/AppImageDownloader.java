package com.evnevik.player.module.util;

import android.content.Context;

import com.evnevik.player.module.util.net.http.download.BaseDownloader;

import java.io.IOException;
import java.net.HttpURLConnection;

/**
 * Downloader bound to a Context. It adds no behaviour of its own beyond what BaseDownloader
 * provides.
 */
public class AppImageDownloader extends BaseDownloader {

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
    protected HttpURLConnection openConnection(String url) throws IOException {
        return super.openConnection(url);
    }

}
