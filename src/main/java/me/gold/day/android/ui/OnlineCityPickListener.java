/*
 * Applies the city picked in the online account dialog: the CityModel at the tapped index becomes
 * the city button's tag and its name the label.
 */
package me.gold.day.android.ui;

import android.content.DialogInterface;

import cn.calrenor.day.entity.city.CityModel;

/** 在线开户城市选择确认监听器 */
class OnlineCityPickListener implements DialogInterface.OnClickListener {
    final PersonalOnlineAccountActivity activity;

    OnlineCityPickListener(PersonalOnlineAccountActivity personalOnlineAccountActivity) {
        this.activity = personalOnlineAccountActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which must index cities in the order the dialog lists them.
        CityModel cityModel = this.activity.cities.get(which);
        this.activity.cityButton.setTag(cityModel);
        this.activity.cityButton.setText(cityModel.getCityName());
    }
}
