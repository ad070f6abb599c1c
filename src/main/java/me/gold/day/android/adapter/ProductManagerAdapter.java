/*
 * Lists instrument titles while working directly on the caller's list rather than a copy, so
 * addItem, removeSelected and outside changes to that list all show through. One position can be
 * marked selected, and its row is drawn with blank text. The last row can also be blanked by
 * turning showLastTitle off.
 */
package me.gold.day.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.calrenor.day.entity.Optional;
import cn.calrenor.day.model.ResourceIds;

import java.util.List;

public class ProductManagerAdapter extends BaseAdapter {

	private final Context context;
	private TextView textView;
	public List<Optional> items;
	boolean showLastTitle = true;
	/**
	 * -1 means no row is selected; removeSelected resets it to -1.
	 */
	public int selectedPosition = -1;
	
	public ProductManagerAdapter(final Context context,final List<Optional> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public Object getItem(int position) {
		return getOptional(position);
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	public Optional getOptional(int position) {
		return items == null || items.size() == 0 ? null : items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row view is inflated on every call; convertView is not reused.
		View v = LayoutInflater.from(context).inflate(
				ResourceIds.LayoutRes.product_manager_item, null);
		textView = (TextView) v.findViewById(ResourceIds.IdRes.text_item);
		Optional item = getOptional(position);
		textView.setText(item.getTitle());
		if (!showLastTitle && position == items.size() - 1) {
			textView.setText("");
		}
		
		if (selectedPosition == position) {
			textView.setText("");
		}
		return v;
	}

	public List<Optional> getItems() {
		return items;
	}

	public void addItem(Optional item) {
		this.items.add(item);
		notifyDataSetChanged();
	}

	public void setSelectedPosition(int position) {
		selectedPosition = position;
		notifyDataSetChanged();
	}

	/**
	 * Example: selectedPosition 2 on a five-item list removes the third item; -1 or an
	 * out-of-range value removes nothing. Both cases clear the selection.
	 */
	public void removeSelected() {
		if (selectedPosition >= 0 && selectedPosition < items.size()) {
			items.remove(selectedPosition);
		}
		selectedPosition = -1;
		notifyDataSetChanged();
	}

	/**
	 * Replaces the backing list without notifying, so the caller must call notifyDataSetChanged to
	 * redraw.
	 */
	public void setItems(List<Optional> items) {
		this.items = items;
	}

	public boolean isShowLastTitle() {
		return showLastTitle;
	}

	/**
	 * 设置最后一项是否显示标题
	 * 
	 * @param showLastTitle
	 */
	public void setShowLastTitle(boolean showLastTitle) {
		this.showLastTitle = showLastTitle;
	}
}
