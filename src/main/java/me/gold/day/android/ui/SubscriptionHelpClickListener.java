/*
 * Opens the subscription help page in WebActivity on click; the intent is built from the
 * activity's context and launched through the activity itself.
 */
package me.gold.day.android.ui;

import android.content.Intent;
import android.view.View;

/** 订阅帮助点击监听器 */
class SubscriptionHelpClickListener implements View.OnClickListener {
    final PersonalSubscriptionActivity activity;

    SubscriptionHelpClickListener(PersonalSubscriptionActivity personalSubscriptionActivity) {
        this.activity = personalSubscriptionActivity;
    }

    @Override
    public void onClick(View v) {
        Intent i = new Intent(this.activity.context, WebActivity.class);
        i.putExtra("url", "http://mobile.portal.example/product/zbsjsm/");
        i.putExtra("title", "订阅说明");
        this.activity.startActivity(i);
    }
}
