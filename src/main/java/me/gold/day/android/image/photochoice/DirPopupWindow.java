/*
 * Shows the scanned folders in a list through DirAdapter. A tap reaches the OnDirSelectListener
 * held in listener through DirItemClickListener. initEvents uses the list view that initViews
 * looks up, so it has to run after initViews.
 */
package me.gold.day.android.image.photochoice;

import android.view.View;
import android.widget.ListView;

import java.util.List;

import cn.calrenor.day.model.ResourceIds;
import me.gold.day.android.image.photochoice.base.BasePopupWindow;

public class DirPopupWindow extends BasePopupWindow<ImageDirectory> {

	private ListView dirListView;
	/**
	 * DirItemClickListener reads this field directly; it stays null until setListener is called.
	 */
	OnDirSelectListener listener;

	public DirPopupWindow(int width, int height, List<ImageDirectory> beans,
			View popupView) {
		super(popupView, width, height, true, beans);
	}

	@Override
	public void initViews() {
		dirListView = (ListView) findViewById(ResourceIds.IdRes.id_list_dir);
		dirListView.setAdapter(new DirAdapter(this, context, dataList,
				ResourceIds.LayoutRes.list_dir_item));
	}

	public void setListener(OnDirSelectListener listener) {
		this.listener = listener;
	}

	public interface OnDirSelectListener {
		void onDirSelected(ImageDirectory directory);
	}

	@Override
	public void initEvents() {
		dirListView.setOnItemClickListener(new DirItemClickListener(this));
	}

	@Override
	public void init() {

	}

	@Override
	protected void initParams(Object... data) {

	}

}
