package me.gold.day.android.ui.liveroom.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.LruCache;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 异步加载网络图片（聊天、直播内容里的图片），结果保存在内存缓存里。
 * A load started on a thread with a Looper reports back on that thread through LoadHandler.
 */
public class AsyncImageLoader {

	/** 图片加载完成的回调；加载失败时bitmap为null */
	public interface ImageLoadCallback {
		void onImageLoaded(Bitmap bitmap, String url);
	}

	/** 接收加载结果的目标 */
	public interface ImageTarget {
		void setDrawable(Drawable drawable, String url);
	}

	private static AsyncImageLoader instance;

	private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(
			(int) (Runtime.getRuntime().maxMemory() / 8)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getRowBytes() * value.getHeight();
		}
	};

	private final ExecutorService executor = Executors.newFixedThreadPool(3);

	public static synchronized AsyncImageLoader getInstance() {
		if (instance == null) {
			instance = new AsyncImageLoader();
		}
		return instance;
	}

	public boolean isLoaded(String url) {
		return url != null && cache.get(url) != null;
	}

	/**
	 * True when the image is already in memory; otherwise starts loading it and returns false.
	 */
	public boolean checkAndLoad(String url) {
		if (isLoaded(url)) {
			return true;
		}
		loadBitmap(url, null, null);
		return false;
	}

	/**
	 * Returns the cached bitmap at once. Otherwise returns null and loads it in the background;
	 * the target and the callback then get the result (null on failure).
	 */
	public Bitmap loadBitmap(final String url, final ImageTarget target, final ImageLoadCallback callback) {
		if (url == null || url.trim().length() == 0) {
			return null;
		}
		Bitmap bitmap = cache.get(url);
		if (bitmap != null) {
			return bitmap;
		}
		final LoadHandler handler = new LoadHandler(this, new ImageTarget() {
			@Override
			public void setDrawable(Drawable drawable, String loadedUrl) {
				if (target != null) {
					target.setDrawable(drawable, loadedUrl);
				}
				if (callback != null) {
					callback.onImageLoaded(drawable == null ? null : ((BitmapDrawable) drawable).getBitmap(), loadedUrl);
				}
			}
		}, url);
		executor.execute(new Runnable() {
			@Override
			public void run() {
				Bitmap loaded = download(url);
				if (loaded != null) {
					cache.put(url, loaded);
				}
				handler.obtainMessage(0, loaded == null ? null : new BitmapDrawable(loaded)).sendToTarget();
			}
		});
		return null;
	}

	private static Bitmap download(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
