package com.evnevik.player.module.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.evnevik.player.R;
import com.evnevik.player.module.util.AppUtils;
import com.evnevik.player.module.util.imageloader.core.DisplayOptions;
import com.evnevik.player.module.util.imageloader.core.ImageLoader;
import com.evnevik.player.module.util.imageloader.core.display.RoundedDisplayer;

/**
 * Static helpers that build fresh ImageLoader display options on every call.
 */
public class ImageHelper {

	public static void display(String url, ImageView imageView, int width, int height) {
		ImageLoader imageLoader = ImageLoader.getInstance();
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// BitmapFactory rounds a sample size down to a power of two, so 12 acts as 8. A 1280x720
		// source decodes at 160x90.
		opts.inSampleSize = 12;
		DisplayOptions options = new DisplayOptions.Builder()
				.decodingOptions(opts)
				.cacheOnDisk(true)
				.cacheInMemory(true)
				.imageOnLoading(R.drawable.video_normal_bg)
				.imageForEmptyUri(R.drawable.video_normal_bg)
				.imageOnFail(R.drawable.video_normal_bg)
				.build();
		
		imageLoader.displayImage(url, imageView, options);
	}

	public static void displayHorizontal(String url,ImageView imageView,int width,int height)
	{
		ImageLoader imageLoader = ImageLoader.getInstance();
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inSampleSize = 12;
		DisplayOptions options = new DisplayOptions.Builder()
				.decodingOptions(opts)
				.cacheOnDisk(true)
				.cacheInMemory(true)
				.imageOnLoading(R.drawable.video_default_horizontal)
				.imageForEmptyUri(R.drawable.video_default_horizontal)
				.imageOnFail(R.drawable.video_default_horizontal)
				.build();
		
		imageLoader.displayImage(url, imageView, options);
	}

	public static DisplayOptions getDefaultOptions() {
		return getOptions(0);
	}
	
	/**
	 * round is in dp and converted to px for the displayer; getDefaultOptions passes 0. A sample
	 * size of 20 acts as 16, and RGB_565 uses 2 bytes per pixel instead of 4.
	 */
	public static DisplayOptions getOptions(int round) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inSampleSize = 20;
 		return new DisplayOptions.Builder()
 		.cacheInMemory(true)
 		.cacheOnDisk(true)
 		.decodingOptions(opts)
 		.bitmapConfig(Bitmap.Config.RGB_565)
 		.displayer(new RoundedDisplayer(AppUtils.dpToPx(round)))
 		.build();
	}
}
