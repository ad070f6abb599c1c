/*
 * Resets the small window's dialog each time it appears. The list adapter leaves edit mode and
 * redraws, and the variety selector gets back its normal tag, text and right-hand icon. A pull
 * refresh is then started.
 */
package me.gold.day.android.service;

import android.content.DialogInterface;

import cn.calrenor.day.config.AppSettings;
import cn.calrenor.day.model.ResourceIds;

class DialogShowListener implements DialogInterface.OnShowListener {
	final SmallWindowService service;
	
	DialogShowListener(SmallWindowService service) {
		this.service = service;
	}

	@Override
	public void onShow(DialogInterface dialog) {
		if(service.adapter != null) {
			service.adapter.setEditMode(false);
			service.adapter.notifyDataSetChanged();
		}
		if(service.varietySelectView != null) {
			service.varietySelectView.setTag("normal_select");
			service.varietySelectView.setText(service.context.getResources().getString(ResourceIds.StringRes.small_window_variety));
			service.varietySelectView.setCompoundDrawablesWithIntrinsicBounds(null, null, service.context.getResources().getDrawable(ResourceIds.DrawableRes.small_window_variety), null);
		}
		// 来源ID为9时，额外执行一次加载任务
		if(AppSettings.getInstance(service.context).getSourceId() == 9) {
			service.new FetchOptionalsTask().execute();
		}
		// Runs last, so the adapter and the selector are already reset when the refresh begins. It
		// also runs alongside the extra fetch when the source id is 9.
		service.refreshListView.doPullRefreshing(true, 10L);
	}
}
