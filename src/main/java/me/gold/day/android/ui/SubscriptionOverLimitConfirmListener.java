/*
 * Subscribes the held item through the activity's onSubscribeClick when the over-limit dialog's
 * confirm button is clicked, reaching the activity through the item listener's adapter.
 */
package me.gold.day.android.ui;

import android.content.DialogInterface;

import me.gold.day.android.entity.DataSubscriptionInfo;

/** 订阅数量超过限制的确认监听器 */
class SubscriptionOverLimitConfirmListener implements DialogInterface.OnClickListener {
    final SubscriptionItemClickListener itemListener;
    final DataSubscriptionInfo subscriptionInfo;

    SubscriptionOverLimitConfirmListener(SubscriptionItemClickListener subscriptionItemClickListener, DataSubscriptionInfo dataSubscriptionInfo) {
        this.itemListener = subscriptionItemClickListener;
        this.subscriptionInfo = dataSubscriptionInfo;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The which index is not checked; the cancel button is given no listener by
        // SubscriptionItemClickListener.
        this.itemListener.adapter.activity.onSubscribeClick(this.subscriptionInfo);
    }
}
