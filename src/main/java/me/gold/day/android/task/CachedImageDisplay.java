/*
 * A scroll observer tied to one image URL and one image view: when a drag starts it shows the
 * image from the local cache file for that URL, if one exists, and it ignores every other scroll
 * event. The owner is used only for its context when finding the cache file.
 */
package me.gold.day.android.task;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

import cn.calrenor.day.format.CacheFiles;
import me.gold.day.android.e.ScrollObserver;

class CachedImageDisplay implements ScrollObserver {
    final String imageUrl;
    final ImageView imageView;
    final DisplayImageOptions displayOptions;
    final ImageLoader imageLoader;
    final ImageLoaderHelper owner;

    CachedImageDisplay(ImageLoaderHelper owner, String imageUrl, ImageLoader imageLoader, ImageView imageView, DisplayImageOptions displayOptions) {
        this.owner = owner;
        this.imageUrl = imageUrl;
        this.imageLoader = imageLoader;
        this.imageView = imageView;
        this.displayOptions = displayOptions;

    }

    @Override
    public void onScrollTop() {
    }

    @Override
    public void onScrollBottom() {
    }

    @Override
    public void onDragStart() {
        // Show the image from the local cache file if it has already been downloaded
        File file = CacheFiles.getCacheFile(owner.context, imageUrl);
        // With no cached file, nothing is loaded and the view keeps what it already shows.
        if (file.exists()) {
            String imagePath = "file://" + file.getAbsolutePath();
            imageLoader.displayImage(imagePath, imageView, displayOptions);
        }
    }

    @Override
    public void onDragEnd() {
    }

}
