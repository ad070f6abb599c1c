/*
 * Handles a tap on the treasure box. It logs an analytics event labelled "video_online" and starts
 * TreasureTask2. That task reads the activity and both views through this listener: on success it
 * hides view and clears view1's animation.
 */
package me.gold.day.android.ui;

import android.view.View;

import cn.calrenor.day.model.ResourceIds;
import me.gold.day.android.tools.StatisticsUtil;

class TreasureClickListener implements View.OnClickListener {

    final VideoActivity activity;
    final View view;
    final View view1;

    TreasureClickListener(VideoActivity activity, View view, View view1) {
        this.activity = activity;
        this.view = view;
        this.view1 = view1;
    }

    @Override
    public void onClick(View v) {
        StatisticsUtil.trackEventWithLabel(activity.context,
                activity.getResources().getString(ResourceIds.StringRes.umeng_box_treasure_click),
                "video_online");
        new TreasureTask2(this).execute();

    }
}
