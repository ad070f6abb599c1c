/*
 * Moves the banner pager to the page whose index matches the tapped indicator dot, as fixed by
 * showTopEvents.
 */
package me.gold.day.android.ui.fragment;

import android.view.View;

class DotClickListener implements View.OnClickListener {
	final FindFragment outer;
	final int index;

	DotClickListener(FindFragment outer, int index) {
		this.outer = outer;
		this.index = index;
	}

	@Override
	public void onClick(View v) {
		outer.bannerPager.setCurrentItem(index);
	}
}
