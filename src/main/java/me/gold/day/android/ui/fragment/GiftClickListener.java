/*
 * Forwards a tap on one gift row to the exchange fragment's callback, passing the gift captured
 * when the listener was made; nothing happens when no callback is set.
 */
package me.gold.day.android.ui.fragment;

import android.view.View;

import cn.calrenor.day.entity.trude.BeansGift;

class GiftClickListener implements View.OnClickListener {
    final BeansExchangeFragment.GiftAdapter holder;
    final BeansGift gift;

    GiftClickListener(BeansExchangeFragment.GiftAdapter holder, BeansGift gift){

        this.holder = holder;
        this.gift = gift;
    }

    @Override
    public void onClick(View v) {
        if (holder.fragment.callback != null) {
            holder.fragment.callback.onGiftSelected(gift);
        }
    }
}
