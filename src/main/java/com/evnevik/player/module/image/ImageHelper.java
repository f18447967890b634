/*
 * Helpers for the ImageLoader configured in BobaVideoApplication: display and displayHorizontal
 * load a URL into an ImageView with disk and memory caching and a placeholder drawable, while
 * getOptions builds reusable options with rounded corners.
 */
package com.evnevik.player.module.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.evnevik.player.R;
import com.evnevik.player.module.util.AppUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class ImageHelper {

	public static void display(String url, ImageView imageView, int width, int height) {
		ImageLoader imageLoader = ImageLoader.getInstance();
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inSampleSize = 12;
		// The same drawable is shown while loading, for an empty URI and after a failure.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.decodingOptions(opts)
				.cacheOnDisk(true)
				.cacheInMemory(true)
				.showImageOnLoading(R.drawable.video_normal_bg)
				.showImageForEmptyUri(R.drawable.video_normal_bg)
				.showImageOnFail(R.drawable.video_normal_bg)
				.build();
		
		imageLoader.displayImage(url, imageView, options);
	}

	public static void displayHorizontal(String url,ImageView imageView,int width,int height)
	{
		ImageLoader imageLoader = ImageLoader.getInstance();
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inSampleSize = 12;
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.decodingOptions(opts)
				.cacheOnDisk(true)
				.cacheInMemory(true)
				.showImageOnLoading(R.drawable.video_default_horizontal)
				.showImageForEmptyUri(R.drawable.video_default_horizontal)
				.showImageOnFail(R.drawable.video_default_horizontal)
				.build();
		
		imageLoader.displayImage(url, imageView, options);
	}

	public static DisplayImageOptions getDefaultOptions() {
		return getOptions(0);
	}
	
	public static DisplayImageOptions getOptions(int round) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inSampleSize = 20;
 		// RGB_565 stores 2 bytes per pixel instead of 4 and drops alpha; no placeholders are set
 		// here, and the corner radius is round passed through AppUtils.dpToPx, with
 		// getDefaultOptions passing 0.
 		return new DisplayImageOptions.Builder()
 		.cacheInMemory(true)
 		.cacheOnDisk(true)
 		.decodingOptions(opts)
 		.bitmapConfig(Bitmap.Config.RGB_565)
 		.displayer(new RoundedBitmapDisplayer(AppUtils.dpToPx(round)))
 		.build();
	}
}
