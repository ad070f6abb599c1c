/*
 * Turns the room join result code into feedback. Code 0 toasts success. If the room's status is
 * not 2, it also shows the empty placeholder and hides the progress spinner. Codes 1 to 6 each
 * pick a fixed message, and any other code gets a generic message that includes the number. Any
 * message is shown in a dialog that cannot be cancelled, and its button exits through
 * ExitDialogListener.
 */
package me.gold.day.android.ui;

import android.app.Dialog;
import android.view.View;

import cn.calrenor.day.model.ResourceIds;
import me.gold.day.android.tools.DialogUtils;
import me.gold.day.android.ui.liveroom.common.LogUtil;

class JoinResultRunnable implements Runnable {

    final VideoActivity.RoomEventListener host;
    final int code;

    JoinResultRunnable(VideoActivity.RoomEventListener host, int code) {
        this.host = host;
        this.code = code;
    }

    @Override
    public void run() {

        String resultDesc = null;
        switch (code) {
            case 0:
                host.activity.showCusToast("您已加入成功");
                // A null room skips the placeholder change.
                if (host.activity.room != null && host.activity.room.getStatus() != 2) {
                    View emptyView = host.activity.findViewById(ResourceIds.IdRes.loadingEmpty);
                    if (emptyView != null)
                        emptyView.setVisibility(View.VISIBLE);
                    View progressView = host.activity.findViewById(ResourceIds.IdRes.loadingProgress);
                    if (progressView != null)
                        progressView.setVisibility(View.GONE);
                }
                break;
            case 1:
                resultDesc = "加入失败，请重试!";
                break;
            case 2:
                resultDesc = "直播间已被锁定";
                break;
            case 3:
                resultDesc = "老师已经加入，请以其他身份加入";
                break;
            case 4:
                resultDesc = "人数已满，联系管理员";
                break;
            case 5:
                resultDesc = "编码不匹配";
                break;
            case 6:
                resultDesc = "已经超过直播结束时间";
                break;
            default:
                // Code 9, for example, yields a message containing "9".
                resultDesc = "初始化错误，错误码：" + code + "，请重试！";
                break;
        }

        // resultDesc stays null only for code 0, so success never opens a dialog.
        if (null != resultDesc) {
            LogUtil.logErrorSecondary("VideoActivity", "resultDesc-----------" + resultDesc);
            // No dialog is shown once the activity is finishing, since it would attach to a
            // closing window.
            if (!host.activity.isFinishing()) {
                Dialog dialog = DialogUtils.createTipDialog(host.activity.context, "提示信息", resultDesc, "退出", new ExitDialogListener(this));
                // Together these flags block dismissal by back or outside taps, leaving the exit
                // button.
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.show();
            }
        }
    }
}
