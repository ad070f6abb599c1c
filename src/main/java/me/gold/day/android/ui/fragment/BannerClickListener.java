/*
 * Handles a tap on one banner page. It looks up the event at its stored index and records a click
 * statistic labelled by IntentRouter, plus a second statistic when the event's modular value is 2.
 * It then opens whatever intent IntentRouter builds for that event, and does nothing when the
 * event or the intent is null.
 */
package me.gold.day.android.ui.fragment;

import android.content.Intent;
import android.view.View;

import cn.calrenor.day.entity.MyEventInfo;

import me.gold.day.android.helper.IntentRouter;
import me.gold.day.android.tools.StatisticsUtil;

class BannerClickListener implements View.OnClickListener {
	final FindFragment.BannerPagerAdapter adapter;
	final int position;

	BannerClickListener(FindFragment.BannerPagerAdapter adapter,int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// position is the index already reduced modulo the event count by
		// BannerPagerAdapter.instantiateItem, so it lies inside adapter.events.
		MyEventInfo info = adapter.events.get(position);
		if(info != null){
			StatisticsUtil.trackEventWithLabel(adapter.fragment.context, "find_header_click", IntentRouter.getModularLabel(info));
			if(info.getModular() == 2){
				StatisticsUtil.trackEvent(adapter.fragment.context,"firm_offer_account_find_header");
			}
			Intent intent =IntentRouter.createIntent(adapter.fragment.getActivity(), info);
			if (intent != null)
				adapter.fragment.startActivity(intent);
		}
	}
}
