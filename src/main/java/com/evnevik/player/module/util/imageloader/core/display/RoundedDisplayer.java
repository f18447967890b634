package com.evnevik.player.module.util.imageloader.core.display;

import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * Shows the image with rounded corners of the given radius in px.
 */
public class RoundedDisplayer extends RoundedBitmapDisplayer {

    public RoundedDisplayer(int cornerRadiusPixels) {
        super(cornerRadiusPixels);
    }
}
