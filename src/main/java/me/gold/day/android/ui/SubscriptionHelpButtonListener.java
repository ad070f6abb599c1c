/*
 * Opens the subscription help page in WebActivity when the attached view is clicked, building the
 * intent from the activity's context and starting it from the activity.
 */
package me.gold.day.android.ui;

import android.content.Intent;
import android.view.View;

class SubscriptionHelpButtonListener implements View.OnClickListener {
    final PersonalSubscriptionActivity activity;

    SubscriptionHelpButtonListener(PersonalSubscriptionActivity personalSubscriptionActivity) {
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
