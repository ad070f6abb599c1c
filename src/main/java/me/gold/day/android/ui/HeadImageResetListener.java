/*
 * Resets the avatar to the stored account's head image when the dialog button is pressed, throwing
 * away the picked picture.
 */
package me.gold.day.android.ui;

import android.content.DialogInterface;
import android.text.TextUtils;

import cn.calrenor.day.dao.UserInfoDao;
import cn.calrenor.day.entity.trude.UserInfo;

class HeadImageResetListener implements DialogInterface.OnClickListener {

    final PersonalCenterActivity activity;

    HeadImageResetListener(PersonalCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // imagePath is cleared first, so no locally picked file remains selected.
        activity.imagePath = null;
        UserInfoDao userInfoDao = new UserInfoDao(activity.context);
        UserInfo userInfo = userInfoDao.getUserInfo();
        // If the database holds no user or the head URL is empty, the view is left unchanged.
        if (userInfo != null) {
            String headUrl = userInfo.getHeadUrl();
            if (!TextUtils.isEmpty(headUrl)) {
                activity.imageLoader.displayImage(headUrl, activity.headImage);
            }
        }
    }
}
