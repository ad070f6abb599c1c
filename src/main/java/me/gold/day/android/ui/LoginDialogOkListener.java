/*
 * Button handler of VideoHandler's login dialog that finishes the VideoActivity through
 * doMyfinish; it does not dismiss the dialog itself.
 */
package me.gold.day.android.ui;

import android.content.DialogInterface;

class LoginDialogOkListener implements
        DialogInterface.OnClickListener {
    final VideoHandler owner;

    LoginDialogOkListener(VideoHandler videoHandler) {
        super();
        owner = videoHandler;
    }

    @Override
    public void onClick(DialogInterface dialog,
                        int which) {
        owner.activity.doMyfinish();
    }
}
