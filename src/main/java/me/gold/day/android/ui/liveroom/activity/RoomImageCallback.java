/*
 * Redraws the room list through the getter's activity adapter once an inline room image has
 * loaded; a null bitmap changes nothing.
 */
package me.gold.day.android.ui.liveroom.activity;

import android.graphics.Bitmap;

import me.gold.day.android.ui.liveroom.util.AsyncImageLoader;

/**
 * 
 * when callback refresh showing
 */
class RoomImageCallback implements AsyncImageLoader.ImageLoadCallback {

  final RoomImageGetter getter;

  RoomImageCallback(RoomImageGetter getter) {
    this.getter = getter;
  }

  @Override
  public void onImageLoaded(Bitmap bitmap, String url) {
    if (bitmap != null) {
      getter.activity.adapter.notifyDataSetChanged();
    }
  }

}
