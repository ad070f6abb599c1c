/*
 * Key listener for the login dialog shown by VideoHandler: Back finishes the VideoActivity, and
 * returning false leaves every key, Back included, to the dialog's normal handling.
 */
package me.gold.day.android.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

class LoginDialogKeyListener implements
        DialogInterface.OnKeyListener {
    final VideoHandler owner;

    LoginDialogKeyListener(VideoHandler videoHandler) {
        super();
        owner = videoHandler;
    }

    @Override
    public boolean onKey(DialogInterface dialog,
                         int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            owner.activity.doMyfinish();
        }

        return false;
    }
}
