/*
 * Returns the tapped photo to the caller under the "takePhoto" extra with RESULT_OK, then closes
 * the activity. The value joins the adapter's folder and the file name, so "/sdcard/DCIM" and
 * "a.jpg" give "/sdcard/DCIM/a.jpg".
 */
package me.gold.day.android.image.photochoice;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class PhotoClickListener implements View.OnClickListener {
	
	final PhotoGridAdapter adapter;
	final String photoName;
	
	PhotoClickListener(PhotoGridAdapter adapter,String photoName) {
		this.adapter = adapter;
		this.photoName = photoName;
	}
	
	@Override
	public void onClick(View v) {
		if(adapter.context instanceof PhotoSelectActivity) {
			Intent intent = new Intent();
			intent.putExtra("takePhoto", adapter.dirPath
					+ "/" + photoName);
			((PhotoSelectActivity)adapter.context).setResult(Activity.RESULT_OK, intent);
			((PhotoSelectActivity)adapter.context).doMyfinish();
		}
	}
	
};
