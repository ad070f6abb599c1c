package me.gold.day.android.image.photochoice.util;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * Shows local image files (the photo picker's folders, the chosen ID photos) in ImageViews,
 * scaled down and cached in memory by the app's universal-image-loader.
 */
public class ImageLoader {

	public enum QueueType {
		LIFO
	}

	private static ImageLoader instance;

	private final DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheInMemory(true).considerExifParams(true).build();

	private ImageLoader() {
	}

	public static synchronized ImageLoader getInstance(int threadCount, QueueType type) {
		if (instance == null) {
			instance = new ImageLoader();
		}
		return instance;
	}

	public void loadImage(String path, ImageView imageView) {
		com.nostra13.universalimageloader.core.ImageLoader.getInstance()
				.displayImage("file://" + path, imageView, options);
	}
}
