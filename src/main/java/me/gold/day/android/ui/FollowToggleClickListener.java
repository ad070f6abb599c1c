/*
 * Handles the unfollow button on an analyst row: when user info is stored and the analyst is
 * followed, it asks the activity to show the cancel confirmation.
 */
package me.gold.day.android.ui;

import android.view.View;

import cn.calrenor.day.dao.UserInfoDao;
import cn.calrenor.day.entity.AnalystInfo;

/** 取消关注按钮点击监听器 */
class FollowToggleClickListener implements View.OnClickListener {
    final PersonalGendanActivity.AnalystAdapter adapter;

    FollowToggleClickListener(PersonalGendanActivity.AnalystAdapter analystAdapter) {
        this.adapter = analystAdapter;
    }

    @Override
    public void onClick(View v) {
        if (new UserInfoDao(this.adapter.activity.context).hasUserInfo()) {
            AnalystInfo analystInfo = (AnalystInfo) v.getTag();
            // The analyst comes from the button's tag; a missing tag or a subStatus other than 1
            // does nothing.
            if (analystInfo != null && analystInfo.getSubStatus() == 1) {
                this.adapter.activity.showCancelDialog(analystInfo);
            }
        }
    }
}
