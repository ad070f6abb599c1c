/*
 * Builds a fixed three-entry EventInfo list. Each entry gets an icon resource, a title and a
 * summary read from string resources, and one of the ITEM_TYPE tags.
 */
package me.gold.day.android.helper;

import android.content.Context;

import cn.calrenor.day.entity.EventInfo;
import cn.calrenor.day.model.ResourceIds.DrawableRes;
import cn.calrenor.day.model.ResourceIds.StringRes;

import java.util.ArrayList;
import java.util.List;

public class FindItemFactory {

	/**
	 * Type tags stored on each entry through setItemTYpe; the values 1 to 3 follow the order in
	 * which the entries are added.
	 */
	public static int ITEM_TYPE_NEWS = 1;
	public static int ITEM_TYPE_UP_DOWN = 2;
	public static int ITEM_TYPE_STUDY = 3;

	public static List<EventInfo> getFindItems(Context context) {
		List<EventInfo> items = new ArrayList<EventInfo>();
		EventInfo news = new EventInfo();
		news.setDrawableId(DrawableRes.find_icon_news);
		news.setTitle(context.getResources().getString(
				StringRes.find_item_lab_news));
		news.setSummary(context.getResources().getString(
				StringRes.find_item_sub_news));
		news.setItemTYpe(ITEM_TYPE_NEWS);

		EventInfo yjg = new EventInfo();
		yjg.setDrawableId(DrawableRes.find_icon_game);
		yjg.setTitle(context.getResources().getString(
				StringRes.find_item_lab_up_down));
		yjg.setSummary(context.getResources().getString(
				StringRes.find_item_sub_up_down));
		yjg.setItemTYpe(ITEM_TYPE_UP_DOWN);

		EventInfo tzy = new EventInfo();
		tzy.setDrawableId(DrawableRes.find_icon_study);
		tzy.setTitle(context.getResources().getString(
				StringRes.find_item_lab_study));
		tzy.setSummary(context.getResources().getString(
				StringRes.find_item_sub_study));
		tzy.setItemTYpe(ITEM_TYPE_STUDY);
		// The order of the adds fixes the list order: news at index 0, up/down at 1, study at 2.
		items.add(news);
		items.add(yjg);
		items.add(tzy);
		return items;
	}
}
