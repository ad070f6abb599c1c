/*
 * On logout confirmation, clears the saved IM session values, signs out of the NIM SDK and deletes
 * the stored user info. The activity then closes itself through doMyfinish.
 */
package me.gold.day.android.ui;

import android.content.DialogInterface;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;

import cn.calrenor.day.dao.UserInfoDao;
import me.gold.day.android.function.p2pmessage.util.NimUIKit;
import me.gold.day.android.function.p2pmessage.util.UserPreferences;

class LogoutConfirmListener implements DialogInterface.OnClickListener {

    final PersonalCenterActivity activity;

    LogoutConfirmListener(PersonalCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // These preference resets and the SDK logout come before the local user record is deleted,
        // and doMyfinish runs last, after all of them.
        UserPreferences.saveSaleAccId( null);
        UserPreferences.saveUserToken("");
        UserPreferences.setSynUserPic(true);
        NimUIKit.setAccount("");
        NIMClient.getService(AuthService.class).logout();
        //清除所有用户信息
        UserInfoDao userInfoDao = new UserInfoDao(activity.context);
        userInfoDao.deleteUserInfo();
        activity.doMyfinish();
    }
}
