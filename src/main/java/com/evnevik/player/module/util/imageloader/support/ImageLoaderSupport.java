package com.evnevik.player.module.util.imageloader.support;

import com.nostra13.universalimageloader.utils.L;

/**
 * Steps run once the image loader is initialised.
 */
public class ImageLoaderSupport {

    /**
     * The app's own logging is off (Logger), so the loader's log output is turned off as well.
     */
    public static void afterInit() {
        L.writeLogs(false);
    }
}
