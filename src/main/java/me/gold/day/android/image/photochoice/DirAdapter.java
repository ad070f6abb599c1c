/*
 * Binds each scanned ImageDirectory to a row of the folder popup list, showing its name, a
 * thumbnail loaded from its first image path, and its image count.
 */
package me.gold.day.android.image.photochoice;

import android.content.Context;

import java.util.List;

import cn.calrenor.day.model.ResourceIds;
import me.gold.day.android.image.photochoice.base.BaseListAdapter;
import me.gold.day.android.image.photochoice.base.ViewHolder;

class DirAdapter extends BaseListAdapter<ImageDirectory> {

	
	final DirPopupWindow popupWindow;

	DirAdapter(DirPopupWindow popupWindow, Context context, List<ImageDirectory> list,
			int layoutId) {
		super(context, list, layoutId);
		this.popupWindow = popupWindow;
	}

	
	@Override
	public void convert(ViewHolder viewHolder, ImageDirectory dire) {
		viewHolder.setText(ResourceIds.IdRes.id_dir_item_name, dire.getName());
		viewHolder.setImageByUrl(ResourceIds.IdRes.id_dir_item_image, dire.getFirstImagePath());
		// The count takes the 张 unit suffix, so 12 images show as "12张".
		viewHolder.setText(ResourceIds.IdRes.id_dir_item_count, dire.getImageCount() + "张");
	}
}
