/*
 * Opens FollowDetailActivity for a tapped analyst row in HomeFragment2's list, passing the
 * analyst's id, type, sub status and nickname as intent extras.
 */
package me.gold.day.android.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.calrenor.day.entity.AnalystInfo;

import me.gold.day.android.ui.FollowDetailActivity;

class FollowItemClickListener implements AdapterView.OnItemClickListener {

    final HomeFragment2 parent;

    FollowItemClickListener(HomeFragment2 parent) {
        this.parent = parent;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Positions below the header count are header views with no AnalystInfo item, so taps
        // there do nothing; the adapter read here counts headers, so getItem(position) returns the
        // matching row.
        if (position >= parent.listView.getHeaderViewsCount()) {
            AnalystInfo analystInfo = (AnalystInfo) adapterView.getAdapter()
                    .getItem(position);

            Intent intent = new Intent(parent.context,
                    FollowDetailActivity.class);
            // Appending an empty string turns each value into a String, so the detail screen must
            // read these three extras as strings.
            intent.putExtra("id", analystInfo.getUserId() + "");
            intent.putExtra("type", analystInfo.getType() + "");
            intent.putExtra("subStatus", analystInfo.getSubStatus() + "");
            intent.putExtra("nickName", analystInfo.getNickName());
            parent.context.startActivity(intent);
        }
    }
}
