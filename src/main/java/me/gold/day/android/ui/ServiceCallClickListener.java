/*
 * Looks up the service number of type 3, opens a QQ chat with it, then closes the dialog.
 */
package me.gold.day.android.ui;

import android.app.Dialog;
import android.view.View;

import me.gold.day.android.entity.ServiceNumber;
import me.gold.day.android.helper.ServiceNumberManager;

class ServiceCallClickListener implements View.OnClickListener {
    final MainActivity mainActivity;
    final Dialog dialog;

    ServiceCallClickListener(MainActivity mainActivity, Dialog dialog) {
        this.mainActivity = mainActivity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        ServiceNumberManager serviceNumberManager = ServiceNumberManager.getInstance();
        ServiceNumber sn = serviceNumberManager.getServiceNumberByType(3);
        // If no number of that type is known, no chat opens, but the dialog is still dismissed.
        if (sn != null) {
            mainActivity.openQqChat(sn.getNumber());
        }
        dialog.dismiss();
    }
}
