/*
 * Refreshes the live-room member list when an inline face image finishes loading, so rows rebind
 * and request the image again; a null bitmap changes nothing.
 */
package me.gold.day.android.ui.fragment;

import android.graphics.Bitmap;

import me.gold.day.android.ui.liveroom.util.AsyncImageLoader;

class FaceImageLoadCallback implements AsyncImageLoader.ImageLoadCallback {
    final LiveRoomTabFragment.FaceImageGetter owner;

    FaceImageLoadCallback(LiveRoomTabFragment.FaceImageGetter owner) {
        this.owner = owner;
    }

    @Override
    public void onImageLoaded(Bitmap bitmap, String imageUrl) {
        if (bitmap != null) {
            owner.fragment.adapter.notifyDataSetChanged();
        }
    }
}
