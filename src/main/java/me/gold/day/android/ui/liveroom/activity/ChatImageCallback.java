/*
 * Redraws the chat list through the getter's activity adapter once an inline chat image finishes
 * loading.
 */
package me.gold.day.android.ui.liveroom.activity;

import android.graphics.Bitmap;

import me.gold.day.android.ui.liveroom.util.AsyncImageLoader;

/**
 * show asyn image on chat ui
 * 
 * 
 */
class ChatImageCallback implements AsyncImageLoader.ImageLoadCallback {

  final ChatImageGetter getter;

  ChatImageCallback(ChatImageGetter getter) {
    this.getter = getter;
  }

  @Override
  public void onImageLoaded(Bitmap bitmap, String url) {
    // A failed load (null bitmap) leaves the list as it is.
    if (bitmap != null) {
      getter.activity.adapter.notifyDataSetChanged();
    }
  }

}
