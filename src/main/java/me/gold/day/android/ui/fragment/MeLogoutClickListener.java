/*
 * Confirm-button handler for the logout dialog shown from MeSettingFragment.onClick; it deletes
 * the stored user record that hasUserInfo checks elsewhere.
 */
package me.gold.day.android.ui.fragment;

import android.content.DialogInterface;

import cn.calrenor.day.dao.UserInfoDao;

// Handles logout confirmation dialog clicks
class MeLogoutClickListener implements DialogInterface.OnClickListener {
    final MeSettingFragment outer;

    MeLogoutClickListener(MeSettingFragment outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // This performs the logout action
        UserInfoDao userInfoDao = new UserInfoDao(this.outer.getActivity());
        // Nothing on screen changes here; the fragment shows the logged-out header only when
        // onResume next reads the user record.
        userInfoDao.deleteUserInfo();
    }
}
