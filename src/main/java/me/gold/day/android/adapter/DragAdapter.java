/*
 * Backs a reorderable grid or list of Optional entries, showing each title with the leading rows
 * greyed and disabled. addItem, moveItem and deleteSelected edit the items list in place and set
 * dataChanged. pendingSelect, dropPosition, dragging, deletePosition and showLastItem decide which
 * row getView blanks or highlights. A drag is expected to call setDragging(true) while moving,
 * moveItem on drop, then setDragging(false) so the dropped row is drawn selected.
 */
package me.gold.day.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.calrenor.day.entity.Optional;
import cn.calrenor.day.model.ResourceIds.ColorRes;
import cn.calrenor.day.model.ResourceIds.IdRes;
import cn.calrenor.day.model.ResourceIds.LayoutRes;

import java.util.List;

import me.gold.day.android.ui.liveroom.common.LogUtil;

/**
 * 拖拽adapter
 * 
 * 
 */
public class DragAdapter extends BaseAdapter {

	private static final String TAG = "DragAdapter";
	/** 拖动结束后是否选中目标位置 */
	private boolean pendingSelect = false;
	/**
	 * Set by addItem, moveItem and deleteSelected; no method here sets it back to false, so it
	 * tells whether the list was ever edited.
	 */
	private boolean dataChanged = false;
	/** 是否显示底部的ITEM */
	boolean showLastItem = true;
	/**
	 * Index of the row whose text getView blanks; -1 means none.
	 */
	public int deletePosition = -1;
	/** 位置不大于此值的项不可用 */
	private int frozenCount = 2;
	private final Context context;
	private TextView itemText;
	private int dropPosition;
	/**
	 * Held by reference, so edits made here and by the caller act on the same list.
	 */
	public List<Optional> items;
	private boolean dragging = false;

	public DragAdapter(Context context, List<Optional> items) {
		this.context = context;
		this.items = items;
	}

	public int getFrozenCount() {
		return frozenCount;
	}

	public void setFrozenCount(int frozenCount) {
		this.frozenCount = frozenCount;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows.
		return items == null ? 0 : items.size();
	}
	

	public Optional getOptional(int index){
		// Returns null for a null or empty list; an index past the end still throws from List.get.
		if(items==null||items.size()==0)return null;
		return items.get(index);
	}

	@Override
	public Object getItem(int position) {
		return getOptional(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is not reused, so no state carries
		// over between positions.
		View view = LayoutInflater.from(context).inflate(LayoutRes.product_manager_item, null);
		itemText = (TextView) view.findViewById(IdRes.text_item);
		Optional optional = getOptional(position);
		itemText.setText(optional.getTitle());
		// The test is inclusive: with frozenCount 2, positions 0, 1 and 2 all take this branch.
		if (position <= frozenCount) {
			itemText.setTextColor(context.getResources().getColor(ColorRes.color_common_bg));
			itemText.setEnabled(false);
		} else {
			itemText.setTextColor(context.getResources().getColor(
									ColorRes.product_manager_item_text_color));
			itemText.setEnabled(true);
		}

		// Once dragging is false, the row at the drop index is drawn empty and selected one time;
		// clearing pendingSelect keeps later redraws from repeating it.
		if (pendingSelect&&position == dropPosition&&!dragging) {
			itemText.setText("");
			itemText.setSelected(true);
			itemText.setEnabled(true);
			pendingSelect=false;
		}

		if (!showLastItem && position == items.size() - 1) {
			itemText.setText("");
			itemText.setSelected(true);
			itemText.setEnabled(true);
		}
		// 删除pos位置的item
		if (deletePosition == position) {
			itemText.setText("");
		}

		return view;
	}

	/** 添加 */
	public void addItem(Optional optional) {
		items.add(optional);
		dataChanged= true;
		notifyDataSetChanged();
	}

	/** 拖动变更 */
	public void moveItem(int startPosition, int endPosition) {
		dropPosition = endPosition;
		Optional optional = getOptional(startPosition);
		LogUtil.logDebug(TAG, "startPostion=" + startPosition + ";endPosition=" + endPosition);
		// Inserting before removing keeps both indices valid: for [A,B,C,D,E], moving 1 to 3 adds
		// B at 4, giving [A,B,C,D,B,E], then removes index 1, leaving [A,C,D,B,E] with B at 3.
		if (startPosition < endPosition) {
			items.add(endPosition + 1, optional);
			items.remove(startPosition);
		} else {
			// Moving 3 to 1 adds D at 1, giving [A,D,B,C,D,E]. The old copy has shifted to index
			// 4, so startPosition + 1 is removed, leaving [A,D,B,C,E].
			items.add(endPosition, optional);
			items.remove(startPosition + 1);
		}
		pendingSelect = true;
		dataChanged= true;
		notifyDataSetChanged();
	}


	/** 获取列表 */
	public List<Optional> getItems() {
		return items;
	}

	/** 设置删除的position */
	public void setDeletePosition(int deletePosition) {
		this.deletePosition = deletePosition;
		notifyDataSetChanged();
	}

	/**
	 * A deletePosition of -1 removes nothing. Resetting it to -1 means no row is blanked
	 * afterwards.
	 */
	public void deleteSelected(){
		if (deletePosition >= 0) {
			items.remove(deletePosition);
		}
		deletePosition = -1;
		dataChanged=true;
		notifyDataSetChanged();
	}
	
	/** 设置列表 */
	public void setItems(List<Optional> items) {
		// Swaps the list without notifying, so the caller must call notifyDataSetChanged to
		// refresh the view.
		this.items = items;
	}

	public boolean isShowLastItem() {
		return showLastItem;
	}

	public boolean isDataChanged() {
		return dataChanged;
	}

	public void setShowLastItem(boolean showLastItem) {
		this.showLastItem = showLastItem;
	}

	public void setDragging(boolean dragging) {
		this.dragging = dragging;
	}
}
