/*
 * Opens the folder popup below the bottom bar when the bar is tapped, then dims the activity
 * window to 30% opacity. PopupDismissListener restores the opacity when the popup closes.
 */
package me.gold.day.android.image.photochoice;

import android.view.View;
import android.view.WindowManager;

import cn.calrenor.day.model.ResourceIds;

class DirPopupClickListener implements View.OnClickListener {

	final PhotoSelectActivity activity;

	DirPopupClickListener(PhotoSelectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// the popup only exists once the scan has finished
		if (activity.dirPopup == null) {
			return;
		}
		activity.dirPopup
				.setAnimationStyle(ResourceIds.StyleRes.anim_popup_dir);
		activity.dirPopup.showAsDropDown(activity.bottomBar, 0, 0);

		// 设置背景颜色变暗
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		lp.alpha = .3f;
		activity.getWindow().setAttributes(lp);
	}
};
