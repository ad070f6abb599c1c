/*
 * Application subclass run once per process start. onCreate stores the running instance in a
 * static field, configures the global image loader, then initialises the IM UI kit and the session
 * helper, in that order.
 */
package me.gold.day.android.app;

import android.app.Application;
import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import me.gold.day.android.function.p2pmessage.SessionHelper;
import me.gold.day.android.function.p2pmessage.util.NimUIKit;

public class MyApplication  extends Application{
	/**
	 * Same string as the platform's connectivity-change broadcast action.
	 */
	public static final String CONNECTIVITY_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";
	

	private static final String syncLock = "SYNC_TAG";

	// singleton instance.
	public static MyApplication instance;

	@Override
	public void onCreate() {
		super.onCreate();
		// Assigned before the init calls, so getInstance already returns this object while they
		// run.
		instance = this;
		initImageLoader(getApplicationContext());
		// 私聊（我的投顾）用的 IM 界面组件
		NimUIKit.init(this);
		SessionHelper.init();
	}

	public static MyApplication getInstance() {
		// Locks on the class's constant string so that concurrent callers go through the null
		// check one at a time.
		synchronized (syncLock) {
			if (instance == null) {
				instance = new MyApplication();
			}
			return instance;
		}
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
		
	}

	/**
	 * Configures the shared ImageLoader, which must be done before any image is displayed. Loader
	 * threads run at priority 3 (normal 5 minus 2), and the memory cache keeps one size per image.
	 * Disk files are named by MD5 hash, the disk cache is capped at 50 MiB (52,428,800 bytes), and
	 * the newest queued request loads first.
	 */
	public static void initImageLoader(Context context) {
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.diskCacheSize(50 * 1024 * 1024) // 50 Mb
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.writeDebugLogs()
				.build();
		// Initialize ImageLoader with configuration.
		ImageLoader.getInstance().init(config);
	}
}
