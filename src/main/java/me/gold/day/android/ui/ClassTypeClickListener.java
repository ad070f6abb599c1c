/*
 * Handles a tap on a type row. It moves the selected highlight from the last tapped view to this
 * one and stores the index. It then scrolls the list and switches the pager to the same index, so
 * type positions and page positions must match. Finally it logs an analytics event named after the
 * type.
 */
package me.gold.day.android.ui;

import android.view.View;

import me.gold.day.android.tools.StatisticsUtil;
import me.gold.day.android.ui.liveroom.util.StringUtils;

class ClassTypeClickListener implements View.OnClickListener {

    final ClassRoomActivity.TypeAdapter adapter;
    final int position;

    ClassTypeClickListener(ClassRoomActivity.TypeAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Clearing the old view first keeps only one row selected at a time.
        if (adapter.activity.selectedTypeView != null) {
            adapter.activity.selectedTypeView.setSelected(false);
        }
        adapter.activity.selectedTypeView = v;
        adapter.activity.selectedIndex = position;
        if (adapter.activity.selectedTypeView != null) {
            adapter.activity.selectedTypeView.setSelected(true);
        }
        if (adapter.activity.typeListView != null) {
            adapter.activity.typeListView.scrollToPosition(position);
        }

        adapter.activity.viewPager.setCurrentItem(adapter.activity.selectedIndex);

        String infoKey = adapter.types.get(position).getTypeName();
        // A null type name is logged as plain "title_".
        StatisticsUtil.trackEventWithLabel(adapter.activity.activity, "page_class_room", "title_" + StringUtils.valueOrDefault(infoKey, ""));
    }
}
