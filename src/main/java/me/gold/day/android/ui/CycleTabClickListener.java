/*
 * Handles a tap on a K-line cycle tab of ProductDetailActivity. It picks the chart for the tapped
 * cycle code, moves the selection highlight to the tapped view, scrolls both cycle lists to that
 * position and logs an analytics event. A dk tab whose onDkPushStart returns true stops before any
 * of that. All state lives on the activity reached through the adapter. Apart from setting yType,
 * a tap does nothing while touchView is visible.
 */
package me.gold.day.android.ui;

import android.view.View;

import me.gold.day.android.tools.StatisticsReporter;
import me.gold.day.android.tools.StatisticsUtil;
import me.gold.day.android.ui.liveroom.util.StringUtils;

class CycleTabClickListener implements View.OnClickListener {
    /**
     * Adapter that created this listener; it supplies the cycle list, the layout type and the
     * activity.
     */
    final ProductDetailActivity.KlineCycleAdapter holder;
    /**
     * Index into holder.cycles of the tapped tab.
     */
    final int position;

    CycleTabClickListener(
            ProductDetailActivity.KlineCycleAdapter cycleAdapter, int position) {
        holder = cycleAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // yType depends only on the adapter's layout type: 4 for portrait and 16 otherwise.
        if (holder.layoutType == ProductDetailActivity.KlineCycleAdapter.TYPE_PORTRAIT) {
            holder.activity.yType = 4;
        } else {
            holder.activity.yType = 16;
        }
        if (holder.activity.touchView != null && holder.activity.touchView.getVisibility() == View.VISIBLE) {
        } else {
            // A code other than min1, dk_shock or dk_future falls to the last branch and is shown
            // as a K-line chart for that code.
            String code = holder.cycles.get(position).getCode();
            if (code.equalsIgnoreCase("min1")) {
                if (holder.activity.callListTab != null) {
                    if (holder.activity.callListTab.isSelected()) {
                        holder.activity.toggleTreasureView(ProductDetailActivity.dkSwitchKey, true);
                    } else {
                        holder.activity.toggleTreasureView(ProductDetailActivity.dkSwitchKey, false);
                    }
                }
                holder.activity.showFragment(
                        holder.activity.createTimeFragment(), false);
                if (holder.activity.indicatorText != null) {
                    holder.activity.indicatorText.setVisibility(View.GONE);
                }
            } else if (code.equalsIgnoreCase("dk_shock")) {
                // When onDkPushStart returns true the click ends here, so currentCode, the
                // selection and the scroll positions stay as they were.
                if (holder.activity.onDkPushStart(view, 1)) {
                    return;
                }
            } else if (code.equalsIgnoreCase("dk_future")) {
                if (holder.activity.onDkPushStart(view, 2)) {
                    return;
                }
            } else {
                // The treasure view follows callListTab's selection, as in the min1 branch.
                if (holder.activity.callListTab != null) {
                    if (holder.activity.callListTab.isSelected()) {
                        holder.activity.toggleTreasureView(ProductDetailActivity.dkSwitchKey, true);
                    } else {
                        holder.activity.toggleTreasureView(ProductDetailActivity.dkSwitchKey, false);
                    }
                }
                // Labels the statistic with realTitle, falling back to the product title when
                // realTitle is null.
                StatisticsReporter.sendStatistic(holder.activity.context, "1003", holder.activity.realTitle == null ? holder.activity.product.getTitle() : holder.activity.realTitle);
                holder.activity.showFragment(
                        holder.activity.createKlineFragment(code),
                        false);
                if (holder.activity.indicatorText != null) {
                    holder.activity.indicatorText.setVisibility(View.VISIBLE);
                }
            }
            holder.activity.currentCode = code;
            // Clearing the old view first keeps exactly one tab selected; on the first tap
            // selectedView is null and only the new view is highlighted.
            if (holder.activity.selectedView != null) {
                holder.activity.selectedView.setSelected(false);
            }
            holder.activity.selectedView = view;
            holder.activity.selectedPos = position;
            if (holder.activity.selectedView != null) {
                holder.activity.selectedView.setSelected(true);
            }
            // The portrait and landscape lists are both scrolled, so the chosen cycle is visible
            // in whichever of them exists.
            if (holder.activity.headRecycler != null) {
                holder.activity.headRecycler
                        .scrollToPosition(position);
            }
            if (holder.activity.landRecycler != null) {
                holder.activity.landRecycler
                        .scrollToPosition(position);
            }
            String name = holder.cycles.get(position).getName();
            // The portrait layout logs kline_cycle_horizontal and other layouts log
            // kline_cycle_vertical; the label joins name and code, so a name of Day with code day
            // gives Day_day.
            if (holder.layoutType == ProductDetailActivity.KlineCycleAdapter.TYPE_PORTRAIT) {
                StatisticsUtil.trackEventWithLabel(
                        holder.activity.context,
                        "kline_cycle_horizontal",
                        StringUtils.valueOrDefault(name,
                                "") + "_" + code);
            } else {
                StatisticsUtil.trackEventWithLabel(
                        holder.activity.context,
                        "kline_cycle_vertical",
                        StringUtils.valueOrDefault(name,
                                "") + "_" + code);

            }
        }
    }
}
