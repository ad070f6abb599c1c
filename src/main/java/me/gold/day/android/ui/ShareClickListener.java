package me.gold.day.android.ui;

import android.view.View;

import com.app.share.util.ShareHelper;

/**
 * The share button of the help page: opens the share panel prepared by DKHelpActivity.share.
 */
class ShareClickListener implements View.OnClickListener {
    final DKHelpActivity activity;

    ShareClickListener(DKHelpActivity activity, ShareHelper shareHelper, int appType) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.shareService != null) {
            activity.shareService.openShare(activity);
        }
    }
}
