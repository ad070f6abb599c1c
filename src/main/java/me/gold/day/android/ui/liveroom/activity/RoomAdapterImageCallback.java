package me.gold.day.android.ui.liveroom.activity;

import android.graphics.Bitmap;

import me.gold.day.android.ui.liveroom.util.AsyncImageLoader;

/**
 * Image callback for RoomAdapter rows. A null bitmap changes nothing, and a loaded one redraws the
 * room list.
 */
class RoomAdapterImageCallback implements AsyncImageLoader.ImageLoadCallback {

  final TabRoomActivity.RoomAdapter owner;

  RoomAdapterImageCallback(TabRoomActivity.RoomAdapter owner) {
    this.owner = owner;
  }

  @Override
  public void onImageLoaded(Bitmap bitmap, String url) {
    if (bitmap != null) {
      // refresh the list of the activity enclosing the owner
      owner.this$0.adapter.notifyDataSetChanged();
    }
  }

}
