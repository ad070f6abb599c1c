/*
 * Sends the user to this package's app-store page, records that they went there, then closes the
 * prompt dialog.
 */
package me.gold.day.android.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import cn.calrenor.day.config.AppSettings;

/**
 * 去应用市场点击
 */
class MarketCommentClickListener implements View.OnClickListener {
    final MainActivity mainActivity;
    final Activity activity;
    final Dialog dialog;

    MarketCommentClickListener(MainActivity mainActivity, Activity activity, Dialog dialog) {
        this.mainActivity = mainActivity;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {

        // The address is built from getPackageName at click time, so it always follows the
        // application id the app was built with.
        final String mAddress = "market://details?id=" + activity.getPackageName();
        final Intent marketIntent = new Intent("android.intent.action.VIEW");
        marketIntent.setData(Uri.parse(mAddress));
        mainActivity.startActivity(marketIntent);
        // The isMarketComment flag is written only after startActivity returns without throwing,
        // and the dialog is dismissed after that.
        AppSettings.getInstance(activity).putBoolean("isMarketComment", true);
        dialog.dismiss();
    }
}
