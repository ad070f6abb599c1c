package me.gold.day.android.image;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * universal-image-loader的显示选项。The placeholder (a drawable resource, or a Drawable) shows
 * while loading, for an empty url and on failure; 0 or null means none. Images are cached in
 * memory and on disk, except captchas.
 */
public class ImageOptions {

	private static DisplayImageOptions.Builder cached(int placeholder) {
		return new DisplayImageOptions.Builder().showImageOnLoading(placeholder)
				.showImageForEmptyUri(placeholder).showImageOnFail(placeholder)
				.cacheInMemory(true).cacheOnDisk(true);
	}

	private static DisplayImageOptions.Builder cached(Drawable placeholder) {
		return new DisplayImageOptions.Builder().showImageOnLoading(placeholder)
				.showImageForEmptyUri(placeholder).showImageOnFail(placeholder)
				.cacheInMemory(true).cacheOnDisk(true);
	}

	public static DisplayImageOptions createOptions(Context context, int placeholder) {
		return cached(placeholder).build();
	}

	public static DisplayImageOptions createOptions(Context context, Drawable placeholder) {
		return cached(placeholder).build();
	}

	public static DisplayImageOptions createRoundedOptions(Context context, Drawable placeholder, int radiusPx) {
		return cached(placeholder).displayer(new RoundedBitmapDisplayer(radiusPx)).build();
	}

	/**
	 * 验证码图片：每次都从网络取，不缓存
	 */
	public static DisplayImageOptions codeImageOptions(Context context, int placeholder) {
		return cached(placeholder).cacheInMemory(false).cacheOnDisk(false).build();
	}
}
