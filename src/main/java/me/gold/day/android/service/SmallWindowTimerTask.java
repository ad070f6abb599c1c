/*
 * Runs on the Timer thread to refresh quote data and then signal the service's handler. While the
 * dialog is hidden, it refreshes only the selected product and sends message 1 if that product is
 * still the adapter's selected one, or 3 otherwise. While the dialog is showing, it refreshes the
 * whole list and sends 3.
 */
package me.gold.day.android.service;

import android.content.Context;

import java.util.TimerTask;

import me.gold.day.android.adapter.SmallWindowAdapter;
import me.gold.day.android.c.DataUtils;
import me.gold.day.android.ui.liveroom.common.LogUtil;

class SmallWindowTimerTask extends TimerTask {
	final SmallWindowService service;
	final Context context;
	
	SmallWindowTimerTask(SmallWindowService service, Context context) {
		this.service = service;
		this.context = context;
	}

	@Override
	public void run() {
		LogUtil.logError("SmallWindowService", "timerTask run");
		try {
			// 如果对话框已经显示，则不需要更新悬浮窗自选数据
			if(service.dialog == null || !service.dialog.isShowing()) {
				// Until a product is chosen there is nothing to fetch; message 3 reloads and chooses one.
				if (service.selectedOptional != null) {
					service.selectedOptional = DataUtils.fetchOptional(context, service.selectedOptional);
				}
				if(service.selectedOptional != null && service.selectedOptional.getLocalId() == SmallWindowAdapter.selectedLocalId) {
					service.handler.sendEmptyMessage(1);
				} else {
					service.handler.sendEmptyMessage(3);
				}
			} else {
				// 更新自选列表
				DataUtils.fetchQuotes(context, service.optionals);
				service.handler.sendEmptyMessage(3);
			}
		} catch (Exception e) {
			// An exception that escapes run would end the Timer's thread. Catching it keeps the
			// later runs going.
			e.printStackTrace();
		}
	}
}
