/*
 * Negative-button handler of the fragment's login dialog: it starts LoginActivity from the
 * fragment, using the fragment's stored context to build the intent.
 */
package me.gold.day.android.ui.fragment;

import android.content.DialogInterface;
import android.content.Intent;

import me.gold.day.android.ui.LoginActivity;

class LoginDialogClickListener implements DialogInterface.OnClickListener {

    private final LiveChatFragment mcontext;

    LoginDialogClickListener(LiveChatFragment mcontext) {
    	this.mcontext = mcontext;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(mcontext.mContext, LoginActivity.class);
        mcontext.startActivity(intent);
    }
}
