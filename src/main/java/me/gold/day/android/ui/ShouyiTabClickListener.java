/*
 * Passes a tapped profit tab view to FollowDetailActivity.showTab, which switches tabs for it.
 */
package me.gold.day.android.ui;

import android.view.View;

/** 收益标签点击监听器 */
class ShouyiTabClickListener implements View.OnClickListener {
	final FollowDetailActivity activity;

	ShouyiTabClickListener(FollowDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showTab(v);
	}
}
