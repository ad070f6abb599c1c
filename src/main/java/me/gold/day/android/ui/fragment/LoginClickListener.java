/*
 * Dialog button handler that opens the login screen from the strategy fragment's activity; it does
 * not look at the dialog or at which button was pressed.
 */
package me.gold.day.android.ui.fragment;

import android.content.DialogInterface;
import android.content.Intent;

import me.gold.day.android.ui.LoginActivity;

class LoginClickListener implements DialogInterface.OnClickListener {
    final StrategyFragment fragment;

    LoginClickListener(StrategyFragment fragment){

        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        Intent intent = new Intent(fragment.getActivity(), LoginActivity.class);
        fragment.getActivity().startActivity(intent);
    }
}
