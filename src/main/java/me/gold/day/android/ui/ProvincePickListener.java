/*
 * Applies a picked province on the apply screen and starts loading its cities. For names in
 * municipalityNames the city button reads as a district picker and the town row is hidden;
 * otherwise it reads as a city picker and the row shows. The old city is cleared and
 * LoadCitiesTask fetches the new list.
 */
package me.gold.day.android.ui;

import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;

import cn.calrenor.day.entity.city.ProvinceModel;

/** 省份选择确认监听器 */
class ProvincePickListener implements DialogInterface.OnClickListener {
    final PersonalDJSOnlineAccountApplyActivity activity;

    ProvincePickListener(PersonalDJSOnlineAccountApplyActivity personalDJSOnlineAccountApplyActivity) {
        this.activity = personalDJSOnlineAccountApplyActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ProvinceModel provinceModel = this.activity.provinces.get(which);
        LinearLayout linTown = (LinearLayout) this.activity.findViewById(cn.calrenor.day.model.ResourceIds.IdRes.lin_town);
        // Label and row change only when lin_town exists in the layout; the province itself is
        // applied either way.
        if (linTown != null) {
            if (this.activity.municipalityNames.contains(provinceModel.getProvinceName())) {
                this.activity.cityButton.setText("所在区");
                linTown.setVisibility(View.GONE);
            } else {
                this.activity.cityButton.setText("所在城市");
                linTown.setVisibility(View.VISIBLE);
            }
        }
        this.activity.provinceButton.setTag(provinceModel);
        this.activity.provinceButton.setText(provinceModel.getProvinceName());
        this.activity.provinceButton.setTextColor(this.activity.getResources().getColor(cn.calrenor.day.model.ResourceIds.ColorRes.black));
        this.activity.cityButton.setTag(null);
        if (this.activity.cities != null) {
            this.activity.cities.clear();
            // The hint color, which CityPickListener later turns black, is set only when a cities
            // list exists.
            this.activity.cityButton.setTextColor(this.activity.getResources().getColor(cn.calrenor.day.model.ResourceIds.ColorRes.account_edit_text_hint));
        }
        this.activity.new LoadCitiesTask().execute(new ProvinceModel[]{provinceModel});
    }
}
