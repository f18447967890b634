/*
 * Application subclass that runs once per app process: onCreate records the screen size as
 * portrait dimensions, configures the shared ImageLoader, and registers push only from the main
 * process. The constructor stores the instance in a static so getInstance serves code that has no
 * Context, and createFloatLayoutParams builds parameters for a small overlay window from the same
 * window service.
 */
package com.evnevik.player.module.common;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.WindowManager;

import com.evnevik.player.module.util.AppImageDownloader;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.L;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.List;

public class BobaVideoApplication extends Application{
	public final static String TAG = "com.example.player";
	/**
	 * Set in the constructor, so it is non-null once Android has created the application object.
	 */
	private static BobaVideoApplication instance;
	
	private Handler mHandler;
	
	private WindowManager windowManager = null;
    private WindowManager.LayoutParams floatLayoutParams = null;
	
	// 小米推送 服务
	public static final String APP_ID = "YOUR_MIPUSH_APP_ID";
	public static final String APP_KEY = "YOUR_MIPUSH_APP_KEY";
	
	public int screenWidth;
	public int screenHeight;

	public BobaVideoApplication() {
        instance = this;
    }

    public static BobaVideoApplication getInstance() {
        return instance;
    }

	/**
	 * 初始化
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		

		// Created on the main thread inside onCreate, so runnables posted through getHandler run
		// on the main looper.
		mHandler = new Handler();
		
		/*
		 * 获取屏幕信息
		 */
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE) ;
		wm.getDefaultDisplay().getMetrics(dm);
		
		// 保存手机宽高
		if (dm.widthPixels < dm.heightPixels) {
			screenWidth = dm.widthPixels;
			screenHeight = dm.heightPixels;
		} else {
			screenWidth = dm.heightPixels;
			screenHeight = dm.widthPixels;
		}


		/**
		 * 初始化DisplayImager
		 */
		initImageLoader(this);

		// onCreate runs in every process the app starts, so this check keeps push registration to
		// the process named after the package.
		if (isMainProcess()) {
			// 注册push服务
			MiPushClient.registerPush(this, APP_ID, APP_KEY);
		}

	}

	/**
	 * Must run before any ImageLoader.getInstance().displayImage call, such as those in
	 * ImageHelper. Three threads with LIFO order load the most recently requested images first,
	 * and denyCacheImageMultipleSizesInMemory keeps one decoded size per URI in memory.
	 */
	private static void initImageLoader(Context context) {
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
				.threadPoolSize(3)
				.denyCacheImageMultipleSizesInMemory()
				.threadPriority(8)
				.tasksProcessingOrder(QueueProcessingType.LIFO).imageDownloader(new AppImageDownloader(context))
				.build();
		ImageLoader.getInstance().init(config);
		L.writeLogs(false);
	}
	
	public Handler getHandler() {
		return mHandler;
	}
	
	public void onPostInit() {
	}
	
    public WindowManager.LayoutParams createFloatLayoutParams()
	{
		//创建窗口对象
		windowManager = (WindowManager)instance.getSystemService(Context.WINDOW_SERVICE);
		floatLayoutParams = new WindowManager.LayoutParams();
		
		//设置窗口类型
		floatLayoutParams.type=WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY;

		floatLayoutParams.format= PixelFormat.TRANSPARENT;

		// Not focusable and not touch modal, so key input stays with the app and touches outside
		// the 200x200 box reach the windows beneath.
		floatLayoutParams.flags= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
		 	    			   | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
		 	    			   | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
		
		floatLayoutParams.gravity = Gravity.LEFT|Gravity.TOP;
		
		Display display = windowManager.getDefaultDisplay(); 
		// These locals shadow the fields and follow the current orientation; on a 1080-wide
		// display x = (1080 - 200) / 2 = 440, centring the box along the top edge.
		int screenWidth  = display.getWidth();
		int screenHeight = display.getHeight();
		  
		floatLayoutParams.x = (screenWidth-200)/2;
		floatLayoutParams.y = 0;

		floatLayoutParams.width = 200;
		floatLayoutParams.height = 200;
		
		return floatLayoutParams;
	}

	/**
	 * 判断是否主进程
	 * @return
	 */
	private boolean isMainProcess() {
		ActivityManager am = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE));
		List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
		String mainProcessName = getPackageName();
		int myPid = android.os.Process.myPid();
		// Matches on both pid and name, so a process whose name differs from the package name,
		// such as a separate service process, returns false.
		for (ActivityManager.RunningAppProcessInfo info : processInfos) {
			if (info.pid == myPid && mainProcessName.equals(info.processName)) {
				return true;
			}
		}
		return false;
	}

}
