/*
 * Makes the other package's MainNewsAdapter available in this package, passing the context and
 * items straight to its constructor.
 */
package me.gold.day.android.adapter2;

import android.content.Context;

import java.util.List;

import me.gold.day.android.ui.liveroom.common.entity.MainNewsInfo;

public class MainNewsAdapter extends me.gold.day.android.adapter.MainNewsAdapter {

	public MainNewsAdapter(Context c, List<MainNewsInfo> items) {
		super(c, items);

	}

}
