package com.evnevik.player.module.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.evnevik.player.module.common.BobaVideoApplication;

/**
 * Network state of the device, read from ConnectivityManager through the application.
 */
public class NetworkManager {

    /** Connected through Wi-Fi or Ethernet: no mobile data is used. */
    public static final int TYPE_WIFI = 0;
    /** Connected through any other network, taken as mobile data. */
    public static final int TYPE_MOBILE = 1;
    /** No connected network. */
    public static final int TYPE_NONE = -1;

    private static final NetworkManager instance = new NetworkManager();

    private NetworkManager() {
    }

    public static NetworkManager getInstance() {
        return instance;
    }

    /**
     * Asks the application's ConnectivityManager on every call, so the answer is always current.
     */
    private NetworkInfo getActiveNetworkInfo() {
        ConnectivityManager connectivityManager = (ConnectivityManager) BobaVideoApplication.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivityManager == null ? null : connectivityManager.getActiveNetworkInfo();
    }

    /**
     * True when a network is available, even if it is still connecting.
     */
    public boolean isNetworkAvailable() {
        NetworkInfo info = getActiveNetworkInfo();
        return info != null && info.isAvailable();
    }

    /**
     * True when a network is connected and can carry data.
     */
    public boolean isNetworkConnected() {
        NetworkInfo info = getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * TYPE_WIFI (0) for Wi-Fi or Ethernet, TYPE_MOBILE for any other network, TYPE_NONE when
     * there is no active network.
     */
    public int getNetworkType() {
        NetworkInfo info = getActiveNetworkInfo();
        if (info == null) {
            return TYPE_NONE;
        }
        int type = info.getType();
        if (type == ConnectivityManager.TYPE_WIFI || type == ConnectivityManager.TYPE_ETHERNET) {
            return TYPE_WIFI;
        }
        return TYPE_MOBILE;
    }
}
