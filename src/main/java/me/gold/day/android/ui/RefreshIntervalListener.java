/*
 * Handles a choice in SettingActivity's refresh-interval dialog: it stores the chosen interval in
 * AppSettings and shows it in seconds in refreshTimeView.
 */
package me.gold.day.android.ui;

import android.content.DialogInterface;

import cn.calrenor.day.config.AppSettings;

class RefreshIntervalListener implements
        DialogInterface.OnClickListener {
    /**
     * Owning settings screen; it is the context passed to AppSettings.getInstance and holds
     * refreshTimeView.
     */
    final SettingActivity activity;

    RefreshIntervalListener(
            SettingActivity settingActivity) {
        activity = settingActivity;
    }

    @Override
    public void onClick(DialogInterface dialog,
                        int which) {
        // Items 0 to 4 map to 5, 10, 15, 30 and 60 seconds, stored in milliseconds; any other
        // index changes nothing.
        switch (which) {
            case 0:
                AppSettings.getInstance(activity)
                        .setRefreshInterval(5000);
                // The label reads the value back from AppSettings instead of using the constant,
                // so it shows what the settings return after the write: 5000 / 1000 gives 5
                // followed by 秒.
                activity.refreshTimeView
                        .setText(AppSettings
                                .getInstance(
                                        activity)
                                .getRefreshInterval()
                                / 1000 + "秒");
                break;
            case 1:
                AppSettings.getInstance(activity)
                        .setRefreshInterval(10000);
                activity.refreshTimeView
                        .setText(AppSettings
                                .getInstance(
                                        activity)
                                .getRefreshInterval()
                                / 1000 + "秒");
                break;
            case 2:
                AppSettings.getInstance(activity)
                        .setRefreshInterval(15000);
                // Integer division cannot truncate here, since every option is a whole number of
                // seconds: 15000 / 1000 is exactly 15.
                activity.refreshTimeView
                        .setText(AppSettings
                                .getInstance(
                                        activity)
                                .getRefreshInterval()
                                / 1000 + "秒");
                break;
            case 3:
                AppSettings.getInstance(activity)
                        .setRefreshInterval(30000);
                activity.refreshTimeView
                        .setText(AppSettings
                                .getInstance(
                                        activity)
                                .getRefreshInterval()
                                / 1000 + "秒");
                break;
            case 4:
                AppSettings.getInstance(activity)
                        .setRefreshInterval(60000);
                activity.refreshTimeView
                        .setText(AppSettings
                                .getInstance(
                                        activity)
                                .getRefreshInterval()
                                / 1000 + "秒");
                break;
        }
    }


}
