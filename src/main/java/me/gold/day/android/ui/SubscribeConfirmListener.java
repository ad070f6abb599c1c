package me.gold.day.android.ui;

import android.content.DialogInterface;

import me.gold.day.android.entity.DataSubscriptionInfo;

/** 订阅确认监听器 */
class SubscribeConfirmListener implements DialogInterface.OnClickListener {
    final PersonalSubscriptionActivity activity;
    final DataSubscriptionInfo subscriptionInfo;

    SubscribeConfirmListener(PersonalSubscriptionActivity personalSubscriptionActivity, DataSubscriptionInfo dataSubscriptionInfo) {
        this.activity = personalSubscriptionActivity;
        this.subscriptionInfo = dataSubscriptionInfo;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // A null subscription is ignored. Otherwise the balance is checked before paying,
        // whatever button index was pressed.
        if (this.subscriptionInfo != null) {
            this.activity.new CheckBalanceTask(this.subscriptionInfo).execute(new Void[0]);
        }
    }
}
