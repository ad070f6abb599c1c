/*
 * Shows a tip dialog reporting the initialization error code, unless the VideoActivity is already
 * finishing; its single button leaves the activity through InitErrorOkListener.
 */
package me.gold.day.android.ui;

import android.app.Dialog;

import me.gold.day.android.tools.DialogUtils;

class InitErrorRunnable implements Runnable {
    final VideoActivity activity;
    final int errorCode;

    InitErrorRunnable(VideoActivity videoActivity, int errorCode) {
        super();
        activity = videoActivity;
        this.errorCode = errorCode;
    }

    @Override
    public void run() {
        if (!activity.isFinishing()) {
            Dialog dialog = DialogUtils.createTipDialog(activity.context,
                    "提示信息", "初始化失败,错误码:" + errorCode + ",请退出重试！",
                    "确定", new InitErrorOkListener(this));
            // Back and outside taps cannot close the dialog, so the button is the only way out.
            dialog.setCancelable(false);
            dialog.show();

        }
    }
}
