/*
 * Opens a full-screen image view when a list row is tapped, but only for rows whose HTML content
 * recorded an image URL that the shared async loader has already finished loading.
 */
package me.gold.day.android.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import me.gold.day.android.ui.ImageViewAttachActivity;
import me.gold.day.android.ui.liveroom.util.AsyncImageLoader;

class ItemClickListener implements AdapterView.OnItemClickListener {
    final LiveRoomTabFragment owner;

    ItemClickListener(LiveRoomTabFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (owner.imageUrls != null && owner.imageUrls.containsKey(position)) {
            String imgUrl = owner.imageUrls.get(position);
            // Blank URLs and images still loading are ignored, so a tap before the bitmap arrives
            // does nothing.
            if (imgUrl != null && imgUrl.trim().length() != 0 && AsyncImageLoader.getInstance().isLoaded(imgUrl)) {
                Intent intent = new Intent();
                intent.setClass(owner.context, ImageViewAttachActivity.class);
                intent.putExtra("url", imgUrl);
                intent.putExtra("AsyncImageLoader", true);
                owner.startActivity(intent);
            }
        }
    }
}
