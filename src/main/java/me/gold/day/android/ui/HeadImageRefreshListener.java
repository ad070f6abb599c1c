/*
 * Discards the locally chosen avatar and shows the stored account's head image again when the
 * dialog button is pressed.
 */
package me.gold.day.android.ui;

import android.content.DialogInterface;
import android.text.TextUtils;

import cn.calrenor.day.dao.UserInfoDao;
import cn.calrenor.day.entity.trude.UserInfo;

class HeadImageRefreshListener implements DialogInterface.OnClickListener {

    final PersonalCenterActivity activity;

    HeadImageRefreshListener(PersonalCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Clearing imagePath drops the pending picture before the stored image is reloaded.
        activity.imagePath = null;
        UserInfoDao userInfoDao = new UserInfoDao(activity.context);
        UserInfo userInfo = userInfoDao.getUserInfo();
        // With no stored user or an empty head URL, displayImage is not called and the image view
        // keeps what it already shows.
        if (userInfo != null) {
            String headUrl = userInfo.getHeadUrl();
            if (!TextUtils.isEmpty(headUrl)) {
                activity.imageLoader.displayImage(headUrl, activity.headImage);
            }
        }
    }
}
