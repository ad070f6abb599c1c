/*
 * Opens the banner item currently shown in a ViewFlipper in WebActivity, after logging a
 * statistics event labelled with the item's text.
 */
package me.gold.day.android.ui;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import cn.calrenor.day.model.ResourceIds;
import me.gold.day.android.tools.StatisticsUtil;

/**
 * 活动点击跳转至WebView
 */
class BannerClickListener implements View.OnClickListener {
    /**
     * The hosting MainActivity is reached through this task's mainActivity field, which supplies
     * the context, the resources and startActivity.
     */
    final MainActivity.EventLoadTask bannerHolder;
    final ViewFlipper flipper;

    BannerClickListener(MainActivity.EventLoadTask eventLoadTask, ViewFlipper flipper) {
        this.bannerHolder = eventLoadTask;
        this.flipper = flipper;
    }

    @Override
    public void onClick(View v) {
        View currentView = flipper.getCurrentView();
        // Only TextView children carry a link, so a tap while any other kind of view is showing
        // does nothing.
        if (currentView instanceof TextView) {
            TextView textView = (TextView) currentView;
            StatisticsUtil.trackEventWithLabel(bannerHolder.mainActivity.activity, bannerHolder.mainActivity.activity.getResources().getString(ResourceIds.StringRes.umeng_activity_tips_click), textView.getText().toString());
            Intent intent = new Intent(bannerHolder.mainActivity.activity, WebActivity.class);
            intent.putExtra("title", textView.getText().toString());
            // The URL comes from the TextView's tag, so every such child needs its tag set to the
            // address; its text becomes the page title.
            intent.putExtra("url", textView.getTag().toString());
            intent.putExtra("isNewest", true);
            bannerHolder.mainActivity.startActivity(intent);
        }
    }
}
