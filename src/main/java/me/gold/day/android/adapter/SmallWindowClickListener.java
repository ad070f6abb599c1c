/*
 * Counts taps on a compact quote row's change button, passes the new count to any listener, and
 * redraws the list.
 */
package me.gold.day.android.adapter;

import android.view.View;

class SmallWindowClickListener implements View.OnClickListener {
	final SmallWindowAdapter adapter;

	SmallWindowClickListener(SmallWindowAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		adapter.clickCount = 1 + adapter.clickCount;
		if (adapter.listener != null) {
			adapter.listener.onCountChanged(adapter.clickCount);
		}
		adapter.notifyDataSetChanged();
	}
}
