/*
 * Applies a picked province and reloads its cities: the province button gets the ProvinceModel and
 * its name, the city choice is cleared, and LoadCityListTask fetches the new list.
 */
package me.gold.day.android.ui;

import android.content.DialogInterface;

import cn.calrenor.day.entity.city.ProvinceModel;

/** 在线开户省份选择确认监听器 */
class OnlineProvincePickListener implements DialogInterface.OnClickListener {
    final PersonalOnlineAccountActivity activity;

    OnlineProvincePickListener(PersonalOnlineAccountActivity personalOnlineAccountActivity) {
        this.activity = personalOnlineAccountActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ProvinceModel provinceModel = this.activity.provinces.get(which);
        this.activity.provinceButton.setTag(provinceModel);
        this.activity.provinceButton.setText(provinceModel.getProvinceName());
        // The old city is dropped first, so a city from the previous province cannot stay selected
        // while the new list loads.
        this.activity.cityButton.setTag(null);
        this.activity.cityButton.setText("选择城市");
        if (this.activity.cities != null) {
            this.activity.cities.clear();
        }
        this.activity.new LoadCityListTask().execute(new ProvinceModel[]{provinceModel});
    }
}
