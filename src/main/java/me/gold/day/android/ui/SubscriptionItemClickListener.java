/*
 * Toggles one subscription row: a checked item is unsubscribed through UnsubscribeTask, and an
 * unchecked one goes to onSubscribeClick. At five or more subscriptions, the first attempt shows a
 * confirm dialog whose confirm button subscribes through SubscriptionOverLimitConfirmListener.
 */
package me.gold.day.android.ui;

import android.view.View;

import me.gold.day.android.entity.DataSubscriptionInfo;
import me.gold.day.android.tools.DialogUtils;

/** 订阅项点击监听器 */
class SubscriptionItemClickListener implements View.OnClickListener {
    final PersonalSubscriptionActivity.SubscriptionAdapter adapter;

    SubscriptionItemClickListener(PersonalSubscriptionActivity.SubscriptionAdapter subscriptionAdapter) {
        this.adapter = subscriptionAdapter;
    }

    @Override
    public void onClick(View v) {
        // The item comes from the view's tag; a view with no tag does nothing.
        DataSubscriptionInfo dataSubscriptionInfo = (DataSubscriptionInfo) v.getTag();
        if (dataSubscriptionInfo != null) {
            PersonalSubscriptionActivity personalSubscriptionActivity = this.adapter.activity;
            if (dataSubscriptionInfo.getChecked() == 1) {
                personalSubscriptionActivity.new UnsubscribeTask(dataSubscriptionInfo).execute(new Void[0]);
            } else if (personalSubscriptionActivity.subscribedCount >= 5) {
                if (!personalSubscriptionActivity.isPending) {
                    personalSubscriptionActivity.isPending = true;
                    DialogUtils.createConfirmDialog(personalSubscriptionActivity.context, "提示消息", "指标数据订阅过多或导致频繁推送确定还要继续订阅么？", "确定", "取消", new SubscriptionOverLimitConfirmListener(this, dataSubscriptionInfo), null).show();
                } else {
                    personalSubscriptionActivity.onSubscribeClick(dataSubscriptionInfo);
                }
            } else {
                personalSubscriptionActivity.onSubscribeClick(dataSubscriptionInfo);
            }
        }
    }
}
