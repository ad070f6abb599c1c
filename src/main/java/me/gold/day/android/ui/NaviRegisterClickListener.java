/*
 * Handles the register button on the guide screen. Both branches mark the guide as completed;
 * users without an account then go to login, and the others go to the main screen.
 */
package me.gold.day.android.ui;

import android.content.Intent;
import android.view.View;

import cn.calrenor.day.config.AppSettings;
import cn.calrenor.day.model.ResourceIds;
import me.gold.day.android.tools.StatisticsUtil;

class NaviRegisterClickListener implements View.OnClickListener {
    final NaviActivity activity;
    /**
     * Fixed when the listener is built, and it picks the branch on every click.
     */
    final boolean hasAccount;

    NaviRegisterClickListener(NaviActivity naviActivity, boolean hasAccount) {

        this.activity = naviActivity;
        this.hasAccount = hasAccount;
    }

    @Override
    public void onClick(View v) {
        if (!hasAccount) {
            // The statistics event is logged only on the path without an account, labelled with
            // the app name.
            StatisticsUtil.trackEventWithLabel(activity.activity, "nav_btn_register", activity.activity.getString(ResourceIds.StringRes.app_name));
            AppSettings.getInstance(activity.activity).setGuideCompleted(Boolean.valueOf(true));
            // gohome is passed as true to LoginActivity, and the guide screen finishes so it
            // leaves the back stack.
            Intent intent = new Intent(activity.activity, LoginActivity.class).putExtra("gohome", true);
            activity.startActivity(intent);
            activity.finish();
        } else {
            AppSettings.getInstance(activity.activity).setGuideCompleted(Boolean.valueOf(true));
            activity.goToMain();
        }
    }
}
