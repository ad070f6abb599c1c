/*
 * Callback for emoji bitmap loads: a non-null bitmap makes the fragment's chat adapter report a
 * data change, so visible rows rebind and pick up the loaded image.
 */
package me.gold.day.android.ui.fragment;

import android.graphics.Bitmap;

import me.gold.day.android.ui.liveroom.util.AsyncImageLoader;

class EmojiImageLoadListener implements AsyncImageLoader.ImageLoadCallback {

	private final EmojiImageGetter imageGetter;

	EmojiImageLoadListener(EmojiImageGetter imageGetter) {
	
		this.imageGetter = imageGetter;
	}

	@Override
	public void onImageLoaded(Bitmap bitmap, String url) {
		if (bitmap != null) {
			imageGetter.mcontext.adapter.notifyDataSetChanged();
		}
	}

}
