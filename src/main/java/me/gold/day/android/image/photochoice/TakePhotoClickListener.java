/*
 * Handles a tap on the camera tile. It returns RESULT_OK with the "takePhoto" extra set to that
 * same string, a value unlike the full paths PhotoClickListener sends, then closes the activity.
 * Nothing happens if the adapter's context is not a PhotoSelectActivity.
 */
package me.gold.day.android.image.photochoice;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class TakePhotoClickListener implements View.OnClickListener {

	final PhotoGridAdapter adapter;
	TakePhotoClickListener(PhotoGridAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(View v) {
		if(adapter.context instanceof PhotoSelectActivity) {
			Intent intent = new Intent();
			intent.putExtra("takePhoto", "takePhoto");
			((PhotoSelectActivity)adapter.context).setResult(Activity.RESULT_OK, intent);
			((PhotoSelectActivity)adapter.context).doMyfinish();
		}
	}
	
}
