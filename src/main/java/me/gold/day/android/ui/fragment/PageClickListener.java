/*
 * Jumps HomeFragment2's banner pager to the page index given at construction on every click.
 */
package me.gold.day.android.ui.fragment;

import android.view.View;

class PageClickListener implements View.OnClickListener {
	final HomeFragment2 owner;
	final int page;

	PageClickListener(HomeFragment2 parent, int position) {
		owner = parent;
		page = position;
	}

	public void onClick(View v) {
		owner.bannerPager.setCurrentItem(page);
	}
	
}
