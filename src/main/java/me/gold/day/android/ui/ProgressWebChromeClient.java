/*
 * Ties DKHelpActivity's loading dialog to the WebView's progress. The dialog is shown while
 * progress is below 100 and hidden at exactly 100. JS alerts keep the default behaviour.
 */
package me.gold.day.android.ui;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import me.gold.day.android.ui.liveroom.common.LogUtil;

class ProgressWebChromeClient extends WebChromeClient {

    final DKHelpActivity activity;

    ProgressWebChromeClient(DKHelpActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message,
                             JsResult result) {

        return super.onJsAlert(view, url, message, result);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        // Checking that the dialog is already showing stops a new one on every tick: progress 10,
        // 30 and 70 opens it once.
        if (newProgress < 100 && !activity.isProgressDialogShowing()) {
            activity.showNetLoadingProgressDialog("加载中...");
        }
        // Only a value of exactly 100 hides the dialog.
        if (newProgress == 100) {
            LogUtil.logError("WebActivity", "newProgress == 100");
            activity.hideNetLoadingProgressDialog();
        }

    }
}
