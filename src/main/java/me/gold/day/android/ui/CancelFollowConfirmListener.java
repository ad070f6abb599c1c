/*
 * Starts the unfollow request for one analyst when the confirm dialog's button is clicked, handing
 * itself to CancelFollowTask so the task can reach both the activity and the analyst.
 */
package me.gold.day.android.ui;

import android.content.DialogInterface;

import cn.calrenor.day.entity.AnalystInfo;

/** 取消关注确认监听器 */
class CancelFollowConfirmListener implements DialogInterface.OnClickListener {
    final PersonalGendanActivity activity;
    final AnalystInfo analystInfo;

    CancelFollowConfirmListener(PersonalGendanActivity personalGendanActivity, AnalystInfo analystInfo) {
        this.activity = personalGendanActivity;
        this.analystInfo = analystInfo;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        new CancelFollowTask(this).execute(new Void[0]);
    }
}
