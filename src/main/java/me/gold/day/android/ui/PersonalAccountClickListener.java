/*
 * Click listener that shows the account page's problem dialog, passing the activity's held
 * activity reference as its argument.
 */
package me.gold.day.android.ui;

import android.view.View;

/**
 * 开户页弹出问题对话框点击事件
 */
class PersonalAccountClickListener implements View.OnClickListener {
    final PersonalYSSOnlineAccountActivity activity;

    PersonalAccountClickListener(PersonalYSSOnlineAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showProblemDialog(activity.activity);
    }
}
