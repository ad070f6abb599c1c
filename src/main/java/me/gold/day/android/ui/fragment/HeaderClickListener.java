package me.gold.day.android.ui.fragment;

import android.content.Intent;
import android.view.View;

import cn.calrenor.day.entity.MyEventInfo;

import me.gold.day.android.helper.IntentRouter;
import me.gold.day.android.tools.StatisticsUtil;

class HeaderClickListener implements View.OnClickListener {

    final int pos;
    final HomeFragment.TopPagerAdapter holder;

    HeaderClickListener(HomeFragment.TopPagerAdapter topPagerAdapter, int i) {
        holder = topPagerAdapter;
        pos = i;
    }

    @Override
    public void onClick(View view) {
        // pos is fixed when the listener is made and must still be a valid index into events at
        // click time.
        MyEventInfo _event = holder.events.get(pos);
        if (_event != null) {
            StatisticsUtil.trackEventWithLabel(holder.owner.appContext, "home_header_click", IntentRouter.getModularLabel(_event));
            // add statistics for firm offer
            if (_event.getModular() == 2) {
                StatisticsUtil.trackEvent(holder.owner.appContext, "firm_offer_account_home_header");
            }

            Intent _intent = IntentRouter.createIntent(holder.owner.getActivity(), _event);
            // createIntent may return null for events it cannot route. Such clicks only record
            // statistics.
            if (_intent != null) {
                holder.owner.startActivity(_intent);
            }
        }
    }
}
