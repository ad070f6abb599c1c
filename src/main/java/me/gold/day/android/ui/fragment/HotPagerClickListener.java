/*
 * Moves HomeFragment's topAutoScrollPager to the page index fixed at construction whenever the
 * view is clicked.
 */
package me.gold.day.android.ui.fragment;

import android.view.View;

class HotPagerClickListener implements View.OnClickListener {

	final HomeFragment owner;
	final int page;

	HotPagerClickListener(HomeFragment homeFragment, int position) {
		owner = homeFragment;
		page = position;
	}

	@Override
	public void onClick(View v) {
		owner.topAutoScrollPager.setCurrentItem(page);
	}

}
