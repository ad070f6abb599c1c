/*
 * Receives the download outcome from ImageDownloader on behalf of ImageLoaderHelper.loadImage. On
 * success it sets the cached file into the ImageView at the requested size and notifies the
 * helper's DownloadListener; the start, failure and cancellation callbacks do nothing.
 */
package me.gold.day.android.task;

import android.widget.ImageView;

import java.io.File;

import cn.calrenor.day.format.CacheFiles;
import me.gold.day.android.e.ScrollObserver;
import me.gold.day.android.tools.ImageUtils;

class ImageLoadCallback implements ScrollObserver{

    final ImageLoaderHelper loader;
    final String path;
    final ImageView view;
    final int width;
    final int height;

    ImageLoadCallback(ImageLoaderHelper loader,String path,ImageView view,int width,int height){
        this.loader = loader;
        this.path = path;
        this.view = view;
        this.width = width;
        this.height = height;
    }

    @Override
    public void onScrollTop() {

    }

    @Override
    public void onScrollBottom() {

    }

    @Override
    public void onDragStart() {
        // Looks up the same cache file the downloader wrote, keyed by the URL passed in as path.
        // The listener is notified even if the file is missing.
        File file = CacheFiles.getCacheFile(loader.context, path);
			if (file.exists()) {
				ImageUtils.setImageFromFile(view, file.getAbsolutePath(), width, height);
			}			
			if(loader.downloader!=null)
			loader.downloader.onDownloaded();
    }

    @Override
    public void onDragEnd() {

    }
}
