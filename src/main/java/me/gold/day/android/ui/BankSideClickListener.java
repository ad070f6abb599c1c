/*
 * Click listener for the bank side list that moves the highlight from the last chosen bank image
 * to the tapped one by swapping its two drawable resources.
 */
package me.gold.day.android.ui;

import android.view.View;
import android.widget.ImageView;

import cn.calrenor.day.model.ResourceIds;

/**
 * 银行侧边栏选择点击事件
 */
class BankSideClickListener implements View.OnClickListener {
    final PersonalYSSOnlineAccountBankActivity.LoadBanksTask holder;

    BankSideClickListener(PersonalYSSOnlineAccountBankActivity.LoadBanksTask holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // Reset the old selection before replacing it; selectedBankView must already be non-null,
        // and the clicked view must be an ImageView for the cast below.
        holder.bankActivity.selectedBankView.setImageResource(ResourceIds.DrawableRes.account_bank_side_normal);
        holder.bankActivity.selectedBankView = (ImageView) v;
        holder.bankActivity.selectedBankView.setImageResource(ResourceIds.DrawableRes.account_bank_side_select);
    }
}
