package me.gold.day.android.ui.fragment;

import android.os.Handler;
import android.os.Message;

// Callback shown when loading service numbers for the feedback dialog fails
class RetryMessageCallback implements Handler.Callback {
    final MeSettingFragment outer;

    RetryMessageCallback(MeSettingFragment outer) {
        this.outer = outer;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returns false, so the Handler's own handleMessage also runs after this toast.
        this.outer.showMessage("请重试！");
        return false;
    }
}
