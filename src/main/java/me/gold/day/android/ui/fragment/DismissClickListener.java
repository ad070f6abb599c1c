/*
 * Closes the home treasure box without claiming it. It drops the stored treasure response, hides
 * the box, stops the tip's animation and cancels pending what-0 treasure messages. It then records
 * the current time as the box's last shown time.
 */
package me.gold.day.android.ui.fragment;

import android.view.View;

import me.gold.day.android.helper.TreasureHelper;

class DismissClickListener implements View.OnClickListener {
	final HomeFragment owner;
	final View first;
	final View second;

	DismissClickListener(HomeFragment parent, View box, View tip) {
		owner = parent;
		first = box;
		second = tip;
	}

	@Override
	public void onClick(View paramView) {
		owner.treasureResponse = null;
		first.setVisibility(View.GONE);
		second.clearAnimation();
		owner.treasureHandler.removeMessages(0);
		TreasureHelper.saveLastShownTime(owner.getActivity(), owner.TAG,
				System.currentTimeMillis());
	}

}
