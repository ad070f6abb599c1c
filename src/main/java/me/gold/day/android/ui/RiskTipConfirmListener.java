/*
 * When the risk tip dialog's button is pressed, stores isRiskTip as true if the dialog's checkbox
 * is ticked.
 */
package me.gold.day.android.ui;

import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;

import cn.calrenor.day.config.AppSettings;
import cn.calrenor.day.model.ResourceIds;

class RiskTipConfirmListener implements DialogInterface.OnClickListener {
    final MainActivity mainActivity;
    /**
     * The dialog's content view, searched for the checkbox at click time.
     */
    final View view;

    RiskTipConfirmListener(MainActivity mainActivity, View view) {
        this.mainActivity = mainActivity;
        this.view = view;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        CheckBox checkbox = (CheckBox) view.findViewById(ResourceIds.IdRes.checkbox_tip);
        // An unticked or missing checkbox writes nothing, so an earlier true is never reset to
        // false here.
        if (checkbox != null && checkbox.isChecked()) {
            AppSettings.getInstance(mainActivity.activity).putBoolean("isRiskTip", true);
        }
    }
}
