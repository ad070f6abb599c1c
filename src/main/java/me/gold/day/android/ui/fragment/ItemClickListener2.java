/*
 * Routes taps on the discovery list. Taps on header rows are ignored, and each news, up/down or
 * study entry records a labelled click statistic and opens its own activity; news and up/down also
 * pass the entry title. Opening study also stores the current time under the FindFragment
 * preference key, hides the main activity's find notice flag and refreshes the list adapter. The
 * refresh makes EventAdapter.bindView read the preference again and hide the row's reminder.
 */
package me.gold.day.android.ui.fragment;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;

import cn.calrenor.day.entity.EventInfo;
import cn.calrenor.day.model.ResourceIds;

import me.gold.day.android.helper.FindItemFactory;
import me.gold.day.android.tools.StatisticsUtil;
import me.gold.day.android.ui.ClassRoomActivity;
import me.gold.day.android.ui.IndexGuessActivity;
import me.gold.day.android.ui.MainActivity;
import me.gold.day.android.ui.NewsActivity;
import me.gold.day.android.ui.liveroom.common.PrefsUtil;

class ItemClickListener2 implements AdapterView.OnItemClickListener {
	final FindFragment outer;

	ItemClickListener2(FindFragment outer) {
		this.outer = outer;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// ListView positions count header rows first; with the single banner header startP is 1,
		// so position 1 is the first entry.
		int startP = outer.listView.getHeaderViewsCount();
		if (position >= startP) {
			// The adapter returned by the ListView accounts for the header, so the raw position is
			// passed to getItem unchanged.
			EventInfo info = (EventInfo)parent.getAdapter().getItem(position);
			if (info != null) {
				if (info.getItemTYpe() == FindItemFactory.ITEM_TYPE_NEWS) {
					StatisticsUtil.trackEventWithLabel(outer.context, "find_item_click",
							outer.context.getResources().getString(ResourceIds.StringRes.find_item_lab_news));
					Intent intent = new Intent(outer.context, NewsActivity.class);
					intent.putExtra("title", info.getTitle());
					outer.startActivity(intent);
				} else if (info.getItemTYpe() == FindItemFactory.ITEM_TYPE_UP_DOWN) {
					StatisticsUtil.trackEventWithLabel(outer.context, "find_item_click",
							outer.context.getResources().getString(ResourceIds.StringRes.find_item_lab_up_down));
					Intent intent = new Intent(outer.context, IndexGuessActivity.class);
					intent.putExtra("title", info.getTitle());
					outer.startActivity(intent);
				} else if (info.getItemTYpe() == FindItemFactory.ITEM_TYPE_STUDY) {
					StatisticsUtil.trackEventWithLabel(outer.context, "find_item_click",
							outer.context.getResources().getString(ResourceIds.StringRes.find_item_lab_study));
					Intent intent = new Intent(outer.context, ClassRoomActivity.class);
					outer.startActivity(intent);
					// The preference file and key must equal FindFragment.TAG, which bindView
					// reads; any positive value hides the study reminder.
					PrefsUtil.putLong(outer.getActivity(), "FindFragment", "FindFragment", System.currentTimeMillis());
					FragmentActivity activity = outer.getActivity();
					if (activity instanceof MainActivity) {
						View noticeFlag = ((MainActivity)activity).getFindNoticeFlag();
						if (noticeFlag != null) {
							noticeFlag.setVisibility(View.GONE);
						}
					}
					// Forces every visible row to rebind so the study row's reminder flag
					// disappears at once.
					outer.adapter.notifyDataSetChanged();
				}
			}
		}
	}
}
