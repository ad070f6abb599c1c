/*
 * A dialog button listener whose click does nothing itself, so pressing the button only closes the
 * dialog.
 */
package me.gold.day.android.ui.liveroom.list;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {

    final LiveAudioFragment fragment;

    CancelClickListener(LiveAudioFragment fragment) {
        this.fragment =fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }

}
