/*
 * Posted after the text of an own-message row is set, so the line count reflects layout.
 * Multi-line text aligns left and single-line text aligns right, both centred vertically.
 */
package me.gold.day.android.ui.fragment;

import android.view.Gravity;

class GravityRunnable implements Runnable {

	private final LiveChatFragment.ChatAdapter adapter;

	private final LiveChatFragment.ChatAdapter.ChatViewHolder holder;

	GravityRunnable(LiveChatFragment.ChatAdapter adapter, LiveChatFragment.ChatAdapter.ChatViewHolder holder) {

		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
	public void run() {
		if (holder.contentView.getLineCount() > 1) {
			holder.contentView.setGravity(Gravity.LEFT
					| Gravity.CENTER_VERTICAL);
		} else {
			holder.contentView.setGravity(Gravity.RIGHT
					| Gravity.CENTER_VERTICAL);
		}
	}
}
