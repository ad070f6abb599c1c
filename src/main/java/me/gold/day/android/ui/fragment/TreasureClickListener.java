/*
 * Claims the home treasure box on tap. It logs a statistics event and starts a TreasureTask. When
 * the claim succeeds, that task hides the box view and stops the tip view's animation held here.
 */
package me.gold.day.android.ui.fragment;

import android.view.View;

import cn.calrenor.day.model.ResourceIds.StringRes;

import me.gold.day.android.tools.StatisticsUtil;

class TreasureClickListener implements android.view.View.OnClickListener {
	
	final View first;
	final View second;
	final HomeFragment owner;
	TreasureClickListener(HomeFragment parent, View box, View tip) {
		owner = parent;
		first = box;
		second = tip;
	}

	@Override
	public void onClick(View v) {
		StatisticsUtil.trackEventWithLabel(
				owner.getActivity(),
				owner.getResources().getString(
						StringRes.umeng_box_treasure_click),
				"home_advice");
		new TreasureTask(this).execute();
	}

}
