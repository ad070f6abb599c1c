/*
 * Reloads the small window service's data when its dialog closes, but only when a product is
 * selected and its local id no longer matches the adapter's selected local id.
 */
package me.gold.day.android.service;

import android.content.DialogInterface;

import me.gold.day.android.adapter.SmallWindowAdapter;

class DialogDismissListener implements DialogInterface.OnDismissListener {
	final SmallWindowService service;
	
	DialogDismissListener(SmallWindowService service) {
		this.service = service;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// 如果当前选择的自选对象已经不是激活项，则刷新
		if(service.selectedOptional != null) {
			if(service.selectedOptional.getLocalId() != SmallWindowAdapter.selectedLocalId) {
				service.reloadData(true);
			}
		}
	}
}
