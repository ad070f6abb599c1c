/*
 * Applies a city picked in a list dialog to the city button of the apply screen: the CityModel
 * becomes its tag, its name the label, and the text turns black.
 */
package me.gold.day.android.ui;

import android.content.DialogInterface;

import cn.calrenor.day.entity.city.CityModel;

/** 城市选择确认监听器 */
class CityPickListener implements DialogInterface.OnClickListener {
    final PersonalDJSOnlineAccountApplyActivity activity;

    CityPickListener(PersonalDJSOnlineAccountApplyActivity personalDJSOnlineAccountApplyActivity) {
        this.activity = personalDJSOnlineAccountApplyActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        CityModel cityModel = this.activity.cities.get(which);
        this.activity.cityButton.setTag(cityModel);
        this.activity.cityButton.setText(cityModel.getCityName());
        // Black replaces the hint color that ProvincePickListener sets when the province changes.
        this.activity.cityButton.setTextColor(this.activity.getResources().getColor(cn.calrenor.day.model.ResourceIds.ColorRes.black));
    }
}
