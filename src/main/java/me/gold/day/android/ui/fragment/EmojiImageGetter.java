/*
 * Turns the image tags in chat HTML into drawables for Html.fromHtml. Each source is fetched
 * through AsyncImageLoader with an EmojiImageLoadListener, which refreshes the chat list once a
 * bitmap arrives, so the rows rebind and this getter runs again.
 */
package me.gold.day.android.ui.fragment;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.widget.TextView;

import cn.calrenor.day.model.ResourceIds;

import me.gold.day.android.ui.liveroom.util.AsyncImageLoader;

class EmojiImageGetter implements Html.ImageGetter {

	final LiveChatFragment mcontext;

	TextView textView = null;

	EmojiImageGetter(LiveChatFragment mcontext) {
		this.mcontext = mcontext;
	}

	@Override
	public Drawable getDrawable(String source) {

		Drawable drawable = null;
		int width = 0;
		int height = 0;

		try {

			Bitmap face = AsyncImageLoader.getInstance().loadBitmap(source,
					null, new EmojiImageLoadListener(this));

			drawable = new BitmapDrawable(face);

			int defaultEmojiSize = (int) mcontext.getResources()
					.getDimension(ResourceIds.DimenRes.liveroom_networkface_h);
			if (face != null) {
				width = face.getWidth();
				height = face.getHeight();

			}

			// Bounds never fall below the size of the dimension resource. With a default of 40, a
			// 20x30 bitmap gets 40x40, a 60x30 one gets 60x40, and a null bitmap reserves a blank
			// 40x40 area.
			if (width < defaultEmojiSize) {
				width = defaultEmojiSize;
			}

			if (height < defaultEmojiSize) {
				height = defaultEmojiSize;
			}

			drawable.setBounds(0, 0, width, height);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return drawable;
	}

}
