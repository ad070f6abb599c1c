/*
 * Forwards a tap on a folder row to the popup's selection listener, passing the ImageDirectory at
 * the tapped position; with no listener set, the tap does nothing.
 */
package me.gold.day.android.image.photochoice;

import android.view.View;
import android.widget.AdapterView;

class DirItemClickListener implements AdapterView.OnItemClickListener {

	final DirPopupWindow popupWindow;
	
	DirItemClickListener(DirPopupWindow popupWindow) {
		this.popupWindow = popupWindow;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		if (popupWindow.listener != null) {
			popupWindow.listener.onDirSelected(popupWindow.dataList.get(position));
		}
	}
}
