package com.evnevik.player.module.util.imageloader.core;

import android.widget.ImageView;

/**
 * The app's image loader: hands the work to universal-image-loader's singleton.
 */
public class ImageLoader {

    private static final ImageLoader INSTANCE = new ImageLoader();

    private final com.nostra13.universalimageloader.core.ImageLoader loader =
            com.nostra13.universalimageloader.core.ImageLoader.getInstance();

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    public void init(ImageLoaderConfig config) {
        loader.init(config.configuration);
    }

    public void displayImage(String url, ImageView imageView, DisplayOptions options) {
        loader.displayImage(url, imageView, options.options);
    }
}
