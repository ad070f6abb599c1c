package me.gold.day.android.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps links inside the help page's web view; a finished page offers sharing itself.
 */
class HelpWebViewClient extends WebViewClient {
    final DKHelpActivity activity;

    HelpWebViewClient(DKHelpActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        activity.share(view.getTitle(), url);
    }
}
