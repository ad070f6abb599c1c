package me.gold.day.android.service;

import android.os.Handler;
import android.os.Message;

import cn.calrenor.day.entity.Optional;
import cn.calrenor.day.format.DensityUtil;
import cn.calrenor.day.model.R;

import me.gold.day.android.c.QuoteConfig;

/**
 * Main-thread side of the floating window. MSG_UPDATE shows the selected product's sell price and
 * change on the window, MSG_RETRY reloads the list from the local table (which picks the
 * selection again and so ends in MSG_UPDATE), MSG_TIMEOUT stops a pull that got no answer.
 */
class SmallWindowHandler extends Handler {
	final SmallWindowService service;

	SmallWindowHandler(SmallWindowService service) {
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == service.MSG_UPDATE) {
			showSelected(service.selectedOptional);
		} else if (msg.what == service.MSG_RETRY) {
			service.reloadData(false);
		} else if (msg.what == service.MSG_TIMEOUT) {
			if (service.refreshListView != null) {
				service.refreshListView.onPullDownRefreshComplete();
			}
		}
	}

	/**
	 * Same figures as the list rows: change from the close (the last clear price on the Ningbo
	 * exchange), percent of that close.
	 */
	void showSelected(Optional item) {
		if (item == null || service.titleView == null) {
			return;
		}
		service.titleView.setText(item.getTitle());
		if (!item.isInitData() || item.getSellone() == null || "".equals(item.getSellone())) {
			service.rateView.setText("--");
			return;
		}
		String closed = QuoteConfig.EXCHANGE_NINGBO.equals(item.getType()) ? item.getLastClear() : item.getClosed();
		double change = 0.0;
		double percent = 0.0;
		if (closed != null && !"".equals(closed)) {
			change = Double.parseDouble(item.getSellone()) - Double.parseDouble(closed);
			percent = change * 100 / Double.parseDouble(closed);
		}
		service.rateView.setText(item.getSellone() + "  " + DensityUtil.format(percent) + "%");
		service.statueView.setImageResource(change >= 0 ? R.drawable.small_window_increase
				: R.drawable.small_window_decrease);
	}
}
