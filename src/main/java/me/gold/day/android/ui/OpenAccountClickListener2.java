/*
 * Handles the open-account button. It logs a labelled tab click event and a separate account click
 * event, then opens PersonalChooseExchangeActivity from the activity's context.
 */
package me.gold.day.android.ui;

import android.content.Intent;
import android.view.View;

import me.gold.day.android.tools.StatisticsUtil;

class OpenAccountClickListener2 implements View.OnClickListener {

    final VideoActivity activity;

    OpenAccountClickListener2(VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        StatisticsUtil.trackEventWithLabel(activity.context, "tab_video_click",
                "在线开户");
        StatisticsUtil.trackEvent(activity.context, "tab_video_account_click");

        // The intent is explicit and carries no extras.
        Intent intent = new Intent();
        intent.setClass(activity.context, PersonalChooseExchangeActivity.class);
        activity.context.startActivity(intent);
    }
}
