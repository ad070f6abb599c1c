/*
 * Redraws the fragment's member list when an image requested by the tip image getter finishes
 * loading; a null bitmap is ignored.
 */
package me.gold.day.android.ui.fragment;

import android.graphics.Bitmap;

import me.gold.day.android.ui.liveroom.util.AsyncImageLoader;

class TipImageLoadCallback implements AsyncImageLoader.ImageLoadCallback {
    final TipImageGetter owner;

    TipImageLoadCallback(TipImageGetter owner) {
        this.owner = owner;
    }

    @Override
    public void onImageLoaded(Bitmap bitmap, String imageUrl) {
        if (bitmap != null) {
            owner.fragment.adapter.notifyDataSetChanged();
        }
    }
}
