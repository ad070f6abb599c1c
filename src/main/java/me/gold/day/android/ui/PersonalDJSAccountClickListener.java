/*
 * Opens the activity's problem dialog for its host value when the attached view is tapped; host is
 * read at click time.
 */
package me.gold.day.android.ui;

import android.view.View;

class PersonalDJSAccountClickListener implements View.OnClickListener {
    final PersonalDJSOnlineAccountActivity activity;

    PersonalDJSAccountClickListener(PersonalDJSOnlineAccountActivity serviceCenterActivity) {
        this.activity = serviceCenterActivity;
    }

    @Override
    public void onClick(View v) {
        activity.showProblemDialog(activity.host);
    }
}
