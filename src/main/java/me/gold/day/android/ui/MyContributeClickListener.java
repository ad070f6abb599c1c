/*
 * Click listener for the "my adviser" entry that asks unregistered users to log in and otherwise
 * loads adviser info with AdviserInfoTask.
 */
package me.gold.day.android.ui;

import android.view.View;

import cn.calrenor.day.dao.UserInfoDao;
import me.gold.day.android.task.AdviserInfoTask;
import me.gold.day.android.tools.DialogUtils;

/**
 * 我的投顾点击事件
 */
class MyContributeClickListener implements View.OnClickListener {
    final ProductDetailActivity activity;

    MyContributeClickListener(ProductDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        UserInfoDao userInfoDao = new UserInfoDao(activity.context);
        // No stored user info means not logged in, so a login dialog is shown instead.
        if (userInfoDao.getUserInfo() == null) {
            DialogUtils.createLoginDialog(activity.context, "进入我的投顾，请先登录。").show();
        } else {
            // The static loading flag stops a second task from starting while one is still
            // running, so repeated taps send one request.
            if (!AdviserInfoTask.loading) {
                new AdviserInfoTask(activity.context).execute(new Void[0]);
            }
        }
    }
}
