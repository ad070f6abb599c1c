/*
 * Puts the bank picked in a list dialog onto the bank button: the BankInfo goes into its tag and
 * its text becomes the label.
 */
package me.gold.day.android.ui;

import android.content.DialogInterface;

import cn.calrenor.day.entity.BankInfo;

/** 银行选择确认监听器 */
class BankPickListener implements DialogInterface.OnClickListener {
    final PersonalOnlineAccountActivity activity;

    BankPickListener(PersonalOnlineAccountActivity personalOnlineAccountActivity) {
        this.activity = personalOnlineAccountActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which indexes banks directly, so the dialog rows must follow the list order.
        BankInfo bankInfo = this.activity.banks.get(which);
        this.activity.bankButton.setTag(bankInfo);
        this.activity.bankButton.setText(bankInfo.getText());
    }
}
