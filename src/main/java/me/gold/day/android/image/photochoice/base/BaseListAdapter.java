/*
 * Generic adapter that maps positions straight onto a list held by reference. Each row is built by
 * reusing or inflating a ViewHolder, and the subclass then fills it through convert.
 */
package me.gold.day.android.image.photochoice.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Adapter over a list of items that all use the same row layout; subclasses bind one item in
 * convert.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

	protected Context context;
	protected List<T> list;
	protected final int layoutId;

	public BaseListAdapter(Context context, List<T> list, int layoutId) {
		this.context = context;
		this.list = list;
		this.layoutId = layoutId;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public T getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an item's id shifts when items are inserted or
		// removed before it.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled convertView brings back its ViewHolder from its tag, so convert must set
		// every view it uses.
		ViewHolder viewHolder = ViewHolder.get(context, convertView, parent, layoutId);
		convert(viewHolder, getItem(position));
		return viewHolder.getConvertView();
	}

	public abstract void convert(ViewHolder viewHolder, T item);
}
