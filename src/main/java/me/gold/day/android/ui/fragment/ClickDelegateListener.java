/*
 * Forwards every click to HomeFragment.selectDateTab, passing the tapped view along.
 */
package me.gold.day.android.ui.fragment;

import android.view.View;

class ClickDelegateListener implements View.OnClickListener {

	final HomeFragment owner;

	ClickDelegateListener(HomeFragment parent) {
		owner = parent;
	}

	@Override
	public void onClick(View v) {
		owner.selectDateTab(v);
	}

}
