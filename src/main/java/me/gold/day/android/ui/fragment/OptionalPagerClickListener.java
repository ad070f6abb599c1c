/*
 * Moves HomeFragment's topPager to the page index fixed at construction each time the view is
 * clicked.
 */
package me.gold.day.android.ui.fragment;

import android.view.View;

class OptionalPagerClickListener implements View.OnClickListener {

	final HomeFragment owner;
	final int page;

	OptionalPagerClickListener(HomeFragment homeFragment, int position) {
		owner = homeFragment;
		page = position;
	}

	@Override
	public void onClick(View v) {
		owner.topPager.setCurrentItem(page);
	}

}
