/*
 * Opens the banner event at a fixed position of HomeFragment2's banner adapter. IntentRouter
 * builds the intent from the event; if the event or the intent is null, the tap does nothing.
 */
package me.gold.day.android.ui.fragment;

import android.content.Intent;
import android.view.View;

import cn.calrenor.day.entity.MyEventInfo;

import me.gold.day.android.helper.IntentRouter;

class EventClickListener implements View.OnClickListener {
	final HomeFragment2.BannerPagerAdapter parent;
	final int position;

	EventClickListener(HomeFragment2.BannerPagerAdapter parent2, int pos) {
		parent = parent2;
		position = pos;
	}

	public void onClick(View v) {
		MyEventInfo myEventInfo = parent.events.get(position);
		if (myEventInfo != null) {
			Intent intent = IntentRouter.createIntent(
					parent.fragment.getActivity(), myEventInfo);
			if (intent != null) {
				parent.fragment.startActivity(intent);
			}
		}
	}

}
