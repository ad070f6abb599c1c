/*
 * On confirmation, stores the gift's cost in the activity and starts an ExchangeTask for that
 * gift.
 */
package me.gold.day.android.ui;

import android.content.DialogInterface;

import cn.calrenor.day.entity.trude.BeansGift;

class ExchangeGiftConfirmListener implements DialogInterface.OnClickListener {

    final PersonalBeansExchangeActivity activity;
    final BeansGift gift;

    ExchangeGiftConfirmListener(PersonalBeansExchangeActivity activity, BeansGift gift) {
        this.activity = activity;
        this.gift = gift;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.giftCost = gift.getGiftCost();
        // giftCost is set first, then a new inner task is built, because an AsyncTask instance can
        // execute only once.
        activity.new ExchangeTask().execute(gift);
    }
}
