/*
 * Opens the product detail screen for a hot product tapped in HomeFragment's optional pager. It
 * records the tap with the product title as its label and passes the product and its treaty code
 * as extras.
 */
package me.gold.day.android.ui.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import cn.calrenor.day.entity.Optional;

import me.gold.day.android.tools.StatisticsUtil;
import me.gold.day.android.ui.ProductDetailActivity;

class OptionalClickListener implements View.OnClickListener {
    final HomeFragment.OptionalPagerAdapter holder;

    OptionalClickListener(HomeFragment.OptionalPagerAdapter optionalPagerAdapter) {
        holder = optionalPagerAdapter;
    }

    @Override
    public void onClick(View view) {
        // The clicked view's tag must hold an Optional or be null; a null tag or an empty title
        // means no screen is opened.
        Optional _optional = (Optional) view.getTag();
        if (_optional != null) {
            String productName = _optional.getTitle();
            if (!TextUtils.isEmpty(productName)) {
                StatisticsUtil.trackEventWithLabel(holder.owner.getActivity(), "home_hot_optional_click", productName);
                Intent productDetailIntent = new Intent(holder.owner.appContext, ProductDetailActivity.class);
                // The whole Optional goes under "object" and its treaty under "code", for the
                // detail screen to read.
                productDetailIntent.putExtra("object", _optional);
                productDetailIntent.putExtra("code", _optional.getTreaty());
                holder.owner.appContext.startActivity(productDetailIntent);
            }
        }
    }
}
