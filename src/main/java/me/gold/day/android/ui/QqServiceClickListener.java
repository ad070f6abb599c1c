/*
 * Opens a QQ chat with a fixed customer-service number through the QQ URI scheme, then closes the
 * dialog that offered it.
 */
package me.gold.day.android.ui;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

/**
 * QQ客服点击链接跳转至QQ服务
 */
class QqServiceClickListener implements View.OnClickListener {
    final PersonalDJSOnlineAccountActivity activity;
    final Dialog dialog;


    QqServiceClickListener(PersonalDJSOnlineAccountActivity serviceCenterActivity, Dialog dialog) {
        this.activity = serviceCenterActivity;
        this.dialog = dialog;

    }

    @Override
    public void onClick(View v) {
        try {
            // The number is a fixed literal, and the same literal is substituted into the URI
            // template below.
            String QQ = "123456789";
            if (TextUtils.isEmpty(QQ)) {
                return;
            }
            String right = "mqqwpa://im/chat?chat_type=wpa&uin={qq}";
            String addQQ = right.replace("{qq}", "123456789");
            // If no app can open the QQ URI, startActivity throws, and the catch shows a toast
            // asking the user to install the latest QQ.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(addQQ)));
        } catch (Exception e) {
            activity.showCusToast("请安装最新版QQ！");
            e.printStackTrace();
        }
        // Runs after both success and failure, so the dialog closes unless the empty-number return
        // was taken.
        dialog.dismiss();
    }
}
