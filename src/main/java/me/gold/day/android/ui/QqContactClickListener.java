/*
 * Click listener that opens a chat through a URI intent and then dismisses the dialog.
 */
package me.gold.day.android.ui;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

/**
 * 联系QQ客服点击事件
 */
class QqContactClickListener implements View.OnClickListener {
    final PersonalYSSOnlineAccountActivity activity;
    final Dialog dialog;

    QqContactClickListener(PersonalYSSOnlineAccountActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        try {
            String qq = "100000000";
            if (TextUtils.isEmpty(qq)) {
                return;
            } else {
                // The {qq} placeholder in the template is replaced with the number before the URI
                // is parsed.
                String url = "mqqwpa://im/chat?chat_type=wpa&uin={qq}";
                url = url.replace("{qq}", qq);
                // When no installed app can handle the scheme, startActivity throws and the catch
                // shows a toast asking the user to install the latest QQ.
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }
        } catch (Exception ex) {
            activity.showCusToast("请安装最新版QQ！");
            ex.printStackTrace();
        }
        // Runs after a launch that succeeds or throws, so the dialog closes in both cases.
        dialog.dismiss();
    }
}
