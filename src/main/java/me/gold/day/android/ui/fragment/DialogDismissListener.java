/*
 * Click handler that dismisses the dialog passed to its constructor each time the clicked view
 * fires.
 */
package me.gold.day.android.ui.fragment;

import android.app.Dialog;
import android.view.View;

class DialogDismissListener implements View.OnClickListener {
    final MeSettingFragment owner;
    final Dialog dialog;

    DialogDismissListener(MeSettingFragment owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
