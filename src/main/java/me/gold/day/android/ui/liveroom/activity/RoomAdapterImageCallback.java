package me.gold.day.android.ui.liveroom.activity;

import android.graphics.Bitmap;

import me.gold.day.android.ui.liveroom.util.AsyncImageLoader;

/**
 * Image callback for TabRoomActivity rows. A null bitmap changes nothing, and a loaded one redraws
 * the room list.
 */
class RoomAdapterImageCallback implements AsyncImageLoader.ImageLoadCallback {

  final TabRoomActivity owner;

  RoomAdapterImageCallback(TabRoomActivity owner) {
    this.owner = owner;
  }

  @Override
  public void onImageLoaded(Bitmap bitmap, String url) {
    if (bitmap != null) {
      owner.adapter.notifyDataSetChanged();
    }
  }

}
