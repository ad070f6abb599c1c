/*
 * Opens a tapped room row's image in ImageViewAttachActivity, looking the URL up by list position
 * in the activity's imageUrls map.
 */
package me.gold.day.android.ui.liveroom.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import me.gold.day.android.ui.ImageViewAttachActivity;
import me.gold.day.android.ui.liveroom.util.AsyncImageLoader;

/**
 * 
 * click room ui listener
 */
class RoomImageClickListener implements AdapterView.OnItemClickListener {

  final TabRoomActivity activity;

  RoomImageClickListener(TabRoomActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
    if (activity.imageUrls != null && activity.imageUrls.containsKey(position)) {
      String url = activity.imageUrls.get(position);
      // Rows with no map entry, a null URL or a blank URL are ignored.
      if (url != null && url.trim().length() != 0) {
        // The viewer starts only when checkAndLoad returns true, and it receives the URL plus a
        // true "AsyncImageLoader" extra.
        if (AsyncImageLoader.getInstance().checkAndLoad(url)) {
          Intent intent = new Intent();
          intent.setClass(activity.self, ImageViewAttachActivity.class);
          intent.putExtra("url", url);
          intent.putExtra("AsyncImageLoader", true);
          activity.startActivity(intent);
        }
      }
    }
  }

}
