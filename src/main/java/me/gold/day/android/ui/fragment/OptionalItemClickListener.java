/*
 * Opens the product detail screen for a tapped hot optional. The Optional comes from the view's
 * tag. When the tag is present, a statistics event is logged with its title, and the optional plus
 * its treaty code are passed to ProductDetailActivity, which is started from the application
 * context.
 */
package me.gold.day.android.ui.fragment;

import android.content.Intent;
import android.view.View;

import cn.calrenor.day.entity.Optional;

import me.gold.day.android.tools.StatisticsUtil;
import me.gold.day.android.ui.ProductDetailActivity;

class OptionalItemClickListener implements View.OnClickListener {
	final HomeFragment owner;

	OptionalItemClickListener(HomeFragment parent) {
		owner = parent;
	}

	@Override
	public void onClick(View v) {
		Optional optional = (Optional) v.getTag();
		if (optional != null) {
			StatisticsUtil.trackEventWithLabel(owner.getActivity(),
					"home_hot_optional_click", optional.getTitle());
			Intent newIntent = new Intent(owner.appContext,
					ProductDetailActivity.class);
			newIntent.putExtra("object", optional);
			newIntent.putExtra("code", optional.getTreaty());
			owner.appContext.startActivity(newIntent);
		}
	}
	
}
