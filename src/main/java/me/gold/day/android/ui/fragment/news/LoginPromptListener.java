/*
 * Handles a click in the call list's login dialog by switching the host NewsFragment to its first
 * page. If no host is set, the click does nothing.
 */
package me.gold.day.android.ui.fragment.news;

import android.content.DialogInterface;

class LoginPromptListener implements DialogInterface.OnClickListener {
    final CallListFragment fragment;

    LoginPromptListener(final CallListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final DialogInterface dialogInterface, final int which) {
        if (null != fragment.host) {
            fragment.host.selectTargetPage(0);
        }
    }
}
