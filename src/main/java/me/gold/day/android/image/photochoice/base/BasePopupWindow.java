package me.gold.day.android.image.photochoice.base;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;

import java.util.List;

/**
 * Pop-up window over a list of items: it closes on a touch outside, and its subclass builds its
 * views (initViews), listeners (initEvents) and state (init) when it is created.
 */
public abstract class BasePopupWindow<T> extends PopupWindow {

	protected View contentView;
	protected Context context;
	public List<T> dataList;

	public BasePopupWindow(View contentView, int width, int height, boolean focusable, List<T> dataList) {
		super(contentView, width, height, focusable);
		this.contentView = contentView;
		this.context = contentView.getContext();
		this.dataList = dataList;
		setBackgroundDrawable(new ColorDrawable());
		setTouchable(true);
		setOutsideTouchable(true);
		initParams();
		initViews();
		initEvents();
		init();
	}

	protected abstract void initParams(Object... data);

	public abstract void initViews();

	public abstract void initEvents();

	public abstract void init();

	public View findViewById(int id) {
		return contentView.findViewById(id);
	}
}
