/*
 * Confirm-button handler for the download dialog opened from MeSettingFragment.onClick. It records
 * a statistics event, then starts an ApkDownloader for the trading app through the fragment's host
 * activity.
 */
package me.gold.day.android.ui.fragment;

import android.content.DialogInterface;

import me.gold.day.android.tools.StatisticsUtil;
import me.gold.day.android.view.ApkDownloader;

// Handles download app confirmation dialog clicks
class DownloadAppClickListener implements DialogInterface.OnClickListener {
    final MeSettingFragment outer;

    DownloadAppClickListener(MeSettingFragment outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Track the download action
        StatisticsUtil.trackEventWithLabel(this.outer.getActivity(), "page_me", "downloadapp");
        // getActivity() is read when the button is pressed, so the fragment must still be attached
        // when the dialog's confirm button is tapped.
        ApkDownloader download = new ApkDownloader(this.outer.getActivity());
        download.trackSuccess("download_htny_success");
        download.download("https://www.download-site.example/web/test/yss.apk", "htny");
    }
}
