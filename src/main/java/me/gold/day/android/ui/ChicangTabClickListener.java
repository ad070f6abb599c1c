/*
 * Forwards each click to FollowDetailActivity.showTab with the clicked view, so one instance can
 * serve several tab views.
 */
package me.gold.day.android.ui;

import android.view.View;

/** 持仓标签点击监听器 */
class ChicangTabClickListener implements View.OnClickListener {
	final FollowDetailActivity activity;

	ChicangTabClickListener(FollowDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showTab(v);
	}
}
