/*
 * Checks the password typed into a dialog against the room's password. On a match it opens the
 * video screen for the room; otherwise it shows a toast.
 */
package me.gold.day.android.ui.liveroom.list;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import cn.calrenor.day.entity.GVideoRoom;
import cn.calrenor.day.model.ResourceIds.IdRes;

import me.gold.day.android.ui.VideoActivity;

class PasswordConfirmListener implements DialogInterface.OnClickListener {

    final String password;
    final View view;
    final GVideoRoom room;

    final LiveAudioFragment fragment;

    PasswordConfirmListener(LiveAudioFragment fragment, View view,
                            String password, GVideoRoom room) {
        this.fragment = fragment;
        this.view = view;
        this.password = password;
        this.room = room;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The text field is looked up in the dialog content view passed to the constructor.
        String pwd = ((EditText) view.findViewById(IdRes.edit_pwd)).getText()
                .toString();

        // Blank input counts as empty, but the comparison uses the untrimmed text, so for a
        // password abc the input " abc" is rejected as wrong.
        if (pwd.trim().length() == 0) {
            Toast.makeText(fragment.getActivity(), "密码不能为空！", Toast.LENGTH_SHORT).show();
        } else if (pwd.trim().length() > 0 && pwd.equals(password)) {// 密码输入正确
            Intent intent = new Intent();
            intent.setClass(fragment.context, VideoActivity.class);
            // The room itself is sent as the object extra to VideoActivity.
            intent.putExtra("object", room);
            fragment.startActivity(intent);
        } else {
            Toast.makeText(fragment.getActivity(), "密码错误！", Toast.LENGTH_SHORT).show();
        }
    }

}
