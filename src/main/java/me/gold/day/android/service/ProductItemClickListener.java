/*
 * Handles taps on the small window's product list. Each tapped item is logged as a statistics
 * event labelled with its title and custom code. An item without initial data only shows a toast;
 * otherwise the product detail screen opens and the dialog closes.
 */
package me.gold.day.android.service;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.calrenor.day.entity.Optional;

import me.gold.day.android.tools.StatisticsUtil;
import me.gold.day.android.ui.ProductDetailActivity;
import me.gold.day.android.ui.liveroom.util.StringUtils;

class ProductItemClickListener implements AdapterView.OnItemClickListener {
	final SmallWindowService service;
	
	ProductItemClickListener(SmallWindowService service) {
		this.service = service;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Optional item = service.adapter.getOptional(position);
		if (item != null) {
			StatisticsUtil.trackEventWithLabel(service.context, "smallwindow_product_click", StringUtils.valueOrDefault(item.getTitle(), "") + "_" + StringUtils.valueOrDefault(item.getCustomCode(), ""));
			if(!item.isInitData()) {
				service.showNoDataToast(item);
			} else {
				Intent intent = new Intent(service.context, ProductDetailActivity.class);
				// NEW_TASK is needed because the activity is started from a service context, not
				// from an activity.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("object", item);
				intent.putExtra("code", item.getTreaty());
				service.startActivity(intent);

				if (service.dialog != null && service.dialog.isShowing()) {
					service.dialog.dismiss();
				}
			}
		}
	}
}
