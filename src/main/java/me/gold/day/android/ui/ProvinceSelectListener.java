/*
 * Dialog listener that records the chosen province, resets the city choice and starts loading the
 * cities for the new province.
 */
package me.gold.day.android.ui;

import android.content.DialogInterface;

import cn.calrenor.day.entity.city.ProvinceModel;
import cn.calrenor.day.model.ResourceIds;

/**
 * 选择省份点击事件
 */
class ProvinceSelectListener implements DialogInterface.OnClickListener {
    final PersonalYSSOnlineAccountApplyActivity activity;

    ProvinceSelectListener(PersonalYSSOnlineAccountApplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which indexes activity.provinces, so the list must match the dialog's items.
        ProvinceModel selectProvince = activity.provinces.get(which);
        activity.provinceButton.setTag(selectProvince);
        activity.provinceButton.setText(selectProvince.getProvinceName());
        activity.provinceButton.setTextColor(activity.getResources().getColor(ResourceIds.ColorRes.black));
        // The old city belongs to the previous province, so its tag is cleared and the placeholder
        // text "所在城市" returns.
        activity.cityButton.setTag(null);
        activity.cityButton.setText("所在城市");
        // The city list is cleared, and the hint color restored, only when a list already exists.
        if (activity.cities != null) {
            activity.cities.clear();
            activity.cityButton.setTextColor(activity.getResources().getColor(ResourceIds.ColorRes.account_edit_text_hint));
        }
        // LoadCitiesTask is an inner class of the activity, so it is created through the activity
        // instance and handed the new province.
        activity.new LoadCitiesTask().execute(new ProvinceModel[]{selectProvince});
    }
}
