/*
 * Wraps one video thumbnail bitmap, fixed at construction and never replaced.
 */
package com.evnevik.player.module.model;

import android.graphics.Bitmap;

/**
 * 已加载的视频缩略图
 */
public class LoadedImage {

	private Bitmap bitmap;

	public LoadedImage(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

}
