/*
 * Sends the user from the home screen's more-optionals button to the market tab. It logs a
 * statistics event, then finds the host activity's tab host and selects its MARKET tab.
 */
package me.gold.day.android.ui.fragment;

import android.view.View;
import android.widget.TabHost;

import me.gold.day.android.tools.StatisticsUtil;

class MarketTabClickListener implements View.OnClickListener {
	final HomeFragment owner;

	MarketTabClickListener(HomeFragment parent) {
		owner = parent;
	}

	@Override
	public void onClick(View v) {
		// Any exception, such as a null activity, is printed and the click is dropped.
		try {
			StatisticsUtil.trackEventWithLabel(owner.getActivity(),
					"home_hot_optional_click", "btn_more_optionals");
			TabHost tabhost = (TabHost) owner.getActivity().findViewById(
					android.R.id.tabhost);
			if (tabhost != null) {
				tabhost.setCurrentTabByTag("MARKET");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
