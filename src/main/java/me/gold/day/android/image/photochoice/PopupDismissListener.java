/*
 * Restores full window opacity when the folder popup closes, undoing the 0.3 dimming set by
 * DirPopupClickListener.
 */
package me.gold.day.android.image.photochoice;

import android.view.WindowManager;
import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {

	final PhotoSelectActivity activity;
	PopupDismissListener(PhotoSelectActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onDismiss() {
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		lp.alpha = 1.0f;
		activity.getWindow().setAttributes(lp);
	}
}
