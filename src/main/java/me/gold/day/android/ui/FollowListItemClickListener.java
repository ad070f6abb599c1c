/*
 * Opens FollowDetailActivity for the analyst tapped in the follow list, passing id, type,
 * subscription status and nickname as intent extras.
 */
package me.gold.day.android.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.calrenor.day.entity.AnalystInfo;

/** 关注列表项点击监听器 */
class FollowListItemClickListener implements AdapterView.OnItemClickListener {
    final PersonalGendanActivity activity;

    FollowListItemClickListener(PersonalGendanActivity personalGendanActivity) {
        this.activity = personalGendanActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Positions below the header count are header rows and are ignored; with one header,
        // position 1 is the first analyst.
        if (position >= this.activity.listView.getHeaderViewsCount()) {
            AnalystInfo item = (AnalystInfo) adapterView.getAdapter().getItem(position);
            if (item != null) {
                Intent intent = new Intent(this.activity.context, FollowDetailActivity.class);
                // Numbers go as strings, e.g. type 2 becomes "2", while the nickname is passed as
                // given.
                intent.putExtra("id", "" + item.getUserId());
                intent.putExtra("type", "" + item.getType());
                intent.putExtra("subStatus", "" + item.getSubStatus());
                intent.putExtra("nickName", item.getNickName());
                this.activity.context.startActivity(intent);
            }
        }
    }
}
