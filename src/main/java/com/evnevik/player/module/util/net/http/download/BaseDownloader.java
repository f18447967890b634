package com.evnevik.player.module.util.net.http.download;

import android.content.Context;

import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.IOException;
import java.net.HttpURLConnection;

/**
 * Image downloader whose network connections come from openConnection(String), so that
 * subclasses can set up each request.
 */
public class BaseDownloader extends BaseImageDownloader {

    public BaseDownloader(Context context) {
        super(context);
    }

    public BaseDownloader(Context context, int connectTimeout, int readTimeout) {
        super(context, connectTimeout, readTimeout);
    }

    @Override
    protected HttpURLConnection createConnection(String url, Object extra) throws IOException {
        return openConnection(url);
    }

    /**
     * Opens the connection for url with the connect and read timeouts.
     */
    protected HttpURLConnection openConnection(String url) throws IOException {
        return super.createConnection(url, null);
    }
}
