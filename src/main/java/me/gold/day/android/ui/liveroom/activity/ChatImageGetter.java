/*
 * Supplies drawables for images in chat HTML by asking the shared AsyncImageLoader for the bitmap,
 * with a ChatImageCallback that redraws the list when a pending image arrives.
 */
package me.gold.day.android.ui.liveroom.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.widget.TextView;

import cn.calrenor.day.model.ResourceIds;
import me.gold.day.android.ui.liveroom.util.AsyncImageLoader;

/**
 * 
 * chat ui image getter
 */
class ChatImageGetter implements Html.ImageGetter {

  final TabChatActivity activity;

  TextView textView = null;

  ChatImageGetter(TabChatActivity activity) {
    this.activity = activity;
  }

  @Override
  public Drawable getDrawable(String source) {
    Drawable drawable = null;
    try {
      int w = 0;
      int h = 0;
      Bitmap bmp =
          AsyncImageLoader.getInstance().loadBitmap(source, null, new ChatImageCallback(this));
      drawable = new BitmapDrawable(bmp);
      // The network-face dimension is a floor for both sides: with a 48 dimension, a 20x80 bitmap
      // gets 48x80 bounds, and a bitmap that is not loaded yet gets a 48x48 box.
      int defW =
          (int) activity.getResources()
              .getDimension(ResourceIds.DimenRes.liveroom_networkface_h);
      if (bmp != null) {
        w = bmp.getWidth();
        h = bmp.getHeight();
      }
      if (w < defW) {
        w = defW;
      }
      if (h < defW) {
        h = defW;
      }
      drawable.setBounds(0, 0, w, h);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return drawable;
  }

}
