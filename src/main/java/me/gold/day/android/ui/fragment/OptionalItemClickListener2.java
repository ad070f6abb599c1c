/*
 * Routes taps in the optional list: the footer row opens the product manager, and in realtime mode
 * a quote row opens its detail page once its data has loaded.
 */
package me.gold.day.android.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.calrenor.day.config.AppSettings;
import cn.calrenor.day.entity.Optional;

import me.gold.day.android.tools.StatisticsUtil;
import me.gold.day.android.ui.ProductDetailActivity;
import me.gold.day.android.ui.ProductManagerActivity;
import me.gold.day.android.ui.liveroom.util.StringUtils;

class OptionalItemClickListener2 implements AdapterView.OnItemClickListener {
    final OptionalFragment owner;

    OptionalItemClickListener2(OptionalFragment optionalFragment) {
        this.owner = optionalFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        // Footer rows come after the adapter's items, so the footer's position equals the item
        // count. For example, with 4 items rows 0 to 3 are quotes and row 4 is the add footer. The
        // reload_options flag is stored before the manager screen opens.
        if (i == owner.adapter.getCount()) {
            AppSettings.getInstance(owner.getActivity()).putBoolean("reload_options", true);
            Intent intent = new Intent(owner.getActivity(), ProductManagerActivity.class);
            owner.startActivity(intent);
            StatisticsUtil.trackEventWithLabel(owner.getActivity(), "page_main", "btn_addproduct_click");
        } else if (AppSettings.getInstance(owner.getActivity()).isRealtimeMode()) {
            Optional item = owner.adapter.getOptional(i);
            if (item != null) {
                StatisticsUtil.trackEventWithLabel(owner.getActivity(), "product_click", StringUtils.valueOrDefault(item.getTitle(), "") + "_" + StringUtils.valueOrDefault(item.getCustomCode(), ""));
                // Items whose initial data has not arrived only get a toast, and the detail page
                // is not opened for them.
                if (!item.isInitData()) {
                    owner.showNoDataToast(item);
                    return;
                }
                Intent intent2 = new Intent(owner.getActivity(), ProductDetailActivity.class);
                // The detail screen receives both the whole item and its treaty code.
                intent2.putExtra("object", item);
                intent2.putExtra("code", item.getTreaty());
                owner.startActivity(intent2);
            }
        }
    }
}
