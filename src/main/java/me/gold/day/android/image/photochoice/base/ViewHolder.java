/*
 * Wraps one inflated row and caches its child views by id in a SparseArray, so a view that is
 * found is looked up only once while the row is recycled; the setters return this for chaining.
 */
package me.gold.day.android.image.photochoice.base;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import me.gold.day.android.image.photochoice.util.ImageLoader;

/**
 * Holds the views of one list or grid row for BaseListAdapter; the row's views are looked up once
 * and kept by id.
 */
public class ViewHolder {

	private final SparseArray<View> views = new SparseArray<View>();
	private final View convertView;

	private ViewHolder(Context context, ViewGroup parent, int layoutId) {
		// Inflated against the parent to get layout params but not attached to it; the tag links
		// the view back to this holder for reuse in get.
		convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		convertView.setTag(this);
	}

	public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
		if (convertView == null) {
			return new ViewHolder(context, parent, layoutId);
		}
		// Assumes any non-null convertView was inflated here, since its tag must be a ViewHolder.
		return (ViewHolder) convertView.getTag();
	}

	public View getConvertView() {
		return convertView;
	}

	public View getView(int viewId) {
		View view = views.get(viewId);
		if (view == null) {
			view = convertView.findViewById(viewId);
			views.put(viewId, view);
		}
		return view;
	}

	public ViewHolder setText(int viewId, String text) {
		((TextView) getView(viewId)).setText(text);
		return this;
	}

	public ViewHolder setImageResource(int viewId, int drawableId) {
		((ImageView) getView(viewId)).setImageResource(drawableId);
		return this;
	}

	/** Loads a local image file into the ImageView. */
	public ViewHolder setImageByUrl(int viewId, String path) {
		ImageLoader.getInstance(3, ImageLoader.QueueType.LIFO).loadImage(path, (ImageView) getView(viewId));
		return this;
	}
}
