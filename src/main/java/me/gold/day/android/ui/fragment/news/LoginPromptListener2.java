/*
 * Dialog button handler that opens LoginActivity from the activity hosting the given
 * MacroHotNewsFragment; MacroHotNewsFragment.showDialog attaches it to the negative button.
 */
package me.gold.day.android.ui.fragment.news;

import android.content.DialogInterface;
import android.content.Intent;

import me.gold.day.android.ui.LoginActivity;

class LoginPromptListener2 implements DialogInterface.OnClickListener {

    LoginPromptListener2(final MacroHotNewsFragment ctx) {

        this.ctx = ctx;
    }

    private final MacroHotNewsFragment ctx;

    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        Intent intent = new Intent(ctx.getActivity(),
                LoginActivity.class);
        ctx.getActivity().startActivity(intent);
    }

}
