/*
 * On click, creates the service's dialog the first time, and later only shows it again when it is
 * hidden.
 */
package me.gold.day.android.service;

import android.view.View;

class SmallWindowClickListener implements View.OnClickListener {
	final SmallWindowService service;
	
	SmallWindowClickListener(SmallWindowService service) {
		this.service = service;
	}

	@Override
	public void onClick(View v) {
		if(service.dialog == null) {
			service.showDialog();
		} else {
			if(!service.dialog.isShowing()) {
				service.dialog.show();
			}
		}
	}
}
