/*
 * Dialog listener that records the city picked from the list shown by
 * PersonalYSSOnlineAccountApplyActivity.
 */
package me.gold.day.android.ui;

import android.content.DialogInterface;

import cn.calrenor.day.entity.city.CityModel;
import cn.calrenor.day.model.ResourceIds;

/**
 * 选择城市点击事件
 */
class CitySelectListener implements DialogInterface.OnClickListener {
    final PersonalYSSOnlineAccountApplyActivity activity;

    CitySelectListener(PersonalYSSOnlineAccountApplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is the tapped row, used directly as an index into activity.cities, so the list
        // must match the dialog's items.
        CityModel selectCity = activity.cities.get(which);
        // The CityModel is kept as the button's tag so the chosen city can be read back from the
        // view; the black color replaces the hint color.
        activity.cityButton.setTag(selectCity);
        activity.cityButton.setText(selectCity.getCityName());
        activity.cityButton.setTextColor(activity.getResources().getColor(ResourceIds.ColorRes.black));
    }
}
