/*
 * Click handler for a service-number dialog: it looks up the service number of type 1 in the
 * shared ServiceNumberManager, asks the owning settings fragment to dial it, then closes the
 * dialog.
 */
package me.gold.day.android.ui.fragment;

import android.app.Dialog;
import android.view.View;

import me.gold.day.android.entity.ServiceNumber;
import me.gold.day.android.helper.ServiceNumberManager;

class NumberSelectListener implements View.OnClickListener {
    final MeSettingFragment owner;
    final Dialog dialog;

    NumberSelectListener(MeSettingFragment owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        ServiceNumber serviceNumber = ServiceNumberManager.getInstance().getServiceNumberByType(1);
        // When no number of that type exists nothing is dialled, but the dialog is still
        // dismissed.
        if (serviceNumber != null) {
            owner.dialPhone(serviceNumber.getNumber());
        }
        this.dialog.dismiss();
    }
}
