/*
 * Click handler for the online-contact entry of the feedback dialog built in
 * MeSettingFragment.showFeedbackDialog: it looks up the type 3 service number, opens a chat with
 * it through the fragment, then closes the dialog.
 */
package me.gold.day.android.ui.fragment;

import android.app.Dialog;
import android.view.View;

import me.gold.day.android.helper.ServiceNumberManager;
import me.gold.day.android.entity.ServiceNumber;

// Handles online QQ feedback number clicks
class FeedbackCallClickListener implements View.OnClickListener {
    final MeSettingFragment outer;
    final Dialog dialog;

    FeedbackCallClickListener(MeSettingFragment outer, Dialog dialog) {
        this.outer = outer;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        ServiceNumber serviceNumber = ServiceNumberManager.getInstance().getServiceNumberByType(3);
        // When no type 3 entry is cached, nothing opens, but the dialog is still dismissed below.
        if (serviceNumber != null) {
            this.outer.openQqChat(serviceNumber.getNumber());
        }
        this.dialog.dismiss();
    }
}
