/*
 * Supplies drawables for img tags in HTML text, loading each source through the shared async
 * loader and asking the fragment's member adapter to refresh once a late bitmap arrives. Unlike
 * the per-row face getter, it keeps images at natural size and records no URL.
 */
package me.gold.day.android.ui.fragment;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.widget.TextView;

import cn.calrenor.day.model.ResourceIds;
import me.gold.day.android.ui.liveroom.util.AsyncImageLoader;

class TipImageGetter implements Html.ImageGetter {
    final LiveRoomTabFragment fragment;
    TextView textView;

    TipImageGetter(LiveRoomTabFragment fragment) {
        this.fragment = fragment;
        this.textView = null;
    }

    @Override
    public Drawable getDrawable(String source) {
        Drawable drawable = null;
        try {
            Bitmap bmp = AsyncImageLoader.getInstance().loadBitmap(source, null, new TipImageLoadCallback(this));
            drawable = new BitmapDrawable(bmp);
            int textSizeOption = (int) fragment.getResources()
                    .getDimension(ResourceIds.DimenRes.liveroom_networkface_h);
            int height = 0;
            int width = 0;
            if (bmp != null) {
                width = bmp.getWidth();
                height = bmp.getHeight();
            }

            // Each side is raised on its own, so a null bitmap yields a minimum square, and a
            // 100x10 image with a 30 minimum becomes 100x30.
            if (width < textSizeOption) {
                width = textSizeOption;
            }

            if (height < textSizeOption) {
                height = textSizeOption;
            }
            drawable.setBounds(0, 0, width, height);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return drawable;
    }
}
