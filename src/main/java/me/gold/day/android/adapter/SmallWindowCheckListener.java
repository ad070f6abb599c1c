/*
 * Selects a row's instrument: it sets the shared static selectedLocalId, saves that id as a string
 * through AppSettings, and redraws the radio buttons and icons.
 */
package me.gold.day.android.adapter;

import android.view.View;

import cn.calrenor.day.config.AppSettings;
import cn.calrenor.day.entity.Optional;

class SmallWindowCheckListener implements View.OnClickListener {
	final SmallWindowAdapter adapter;
	final Optional item;

	SmallWindowCheckListener(SmallWindowAdapter adapter, Optional optional) {
		this.adapter = adapter;
		item = optional;
	}

	@Override
	public void onClick(View v) {

		SmallWindowAdapter.selectedLocalId = item.getLocalId();
		AppSettings.getInstance(adapter.context).saveSelectedLocalId(SmallWindowAdapter.selectedLocalId+"");
		adapter.notifyDataSetChanged();
	}
}
