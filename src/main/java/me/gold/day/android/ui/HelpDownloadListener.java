package me.gold.day.android.ui;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

/**
 * Hands a download link of the help page to the system (browser or download manager).
 */
class HelpDownloadListener implements DownloadListener {
    final DKHelpActivity activity;

    HelpDownloadListener(DKHelpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
