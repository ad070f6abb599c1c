/*
 * Runs on a worker thread. It queries the MediaStore for JPEG and PNG images and builds one
 * ImageDirectory per parent folder, writing into the activity's directories, totalImageCount,
 * maxImageCount and largestDir. It then posts an empty message to scanHandler, which reads those
 * fields on the main thread. A message is posted even when the query fails, so the progress dialog
 * closes either way.
 */
package me.gold.day.android.image.photochoice;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

class MediaScanTask implements Runnable {

	final PhotoSelectActivity activity;

	MediaScanTask(PhotoSelectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		ContentResolver mContentResolver = activity.getContentResolver();
		// Rows come back in ascending modification date, so the first row seen for a folder
		// supplies its cover image.
		Cursor mCursor = mContentResolver.query(mImageUri, null,
				MediaStore.Images.Media.MIME_TYPE + "=? or "
						+ MediaStore.Images.Media.MIME_TYPE + "=?",
				new String[] { "image/jpeg", "image/png" },
				MediaStore.Images.Media.DATE_MODIFIED);
		// With no cursor, the message is still posted so the progress dialog closes.
		if (mCursor == null) {
			activity.scanHandler.sendEmptyMessage(0x110);
			return;
		}
		try {
			String firstImage = null;
			while (mCursor.moveToNext()) {
				String path = mCursor.getString(mCursor
						.getColumnIndex(MediaStore.Images.Media.DATA));
				if (firstImage == null) {
					firstImage = path;
				}
				File parentFile = new File(path).getParentFile();
				if (parentFile == null) {
					continue;
				}
				String dirPath = parentFile.getAbsolutePath();
				// A folder is counted once, from its own file listing, so later rows from the same
				// folder are skipped.
				if (activity.scannedDirs.contains(dirPath)) {
					continue;
				}
				activity.scannedDirs.add(dirPath);
				ImageDirectory directory = new ImageDirectory();
				directory.setPath(dirPath);
				directory.setFirstImagePath(path);

				String[] imageFiles = parentFile.list(PhotoSelectActivity.IMAGE_FILES);
				// The count comes from the extension filter, not from MediaStore rows, so the two
				// can differ; a null listing counts as 0.
				int picSize = imageFiles != null ? imageFiles.length : 0;
				activity.totalImageCount += picSize;
				directory.setImageCount(picSize);
				activity.directories.add(directory);
				if (picSize > activity.maxImageCount) {
					activity.maxImageCount = picSize;
					activity.largestDir = parentFile;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			mCursor.close();
			activity.scannedDirs = null;
		}

		activity.scanHandler.sendEmptyMessage(0x110);

	}

}
