/*
 * Shows placeholder rows built from one layout. Row 0 shows a loading progress bar while
 * showLoading is on, and every other row hides it.
 */
package me.gold.day.android.adapter2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.calrenor.day.entity.TempObject;

import java.util.List;

import cn.calrenor.day.model.ResourceIds;

public class HomeTempAdapter extends ArrayAdapter<TempObject> {

	List<TempObject> items;
	
	/**
	 * Starts true, so a new adapter shows the indicator on row 0 until setShowLoading(false) is
	 * called.
	 */
	private boolean showLoading = true;

	Context context;
	
	public HomeTempAdapter(Context context, int textViewResourceId,
			List<TempObject> objects) {
		super(context, textViewResourceId, objects);
		
		this.context = context;
		this.items = objects;
	}
	
	public boolean isShowLoading() {
		return showLoading;
	}

	/**
	 * Only stores the flag; rows already on screen change when the list next calls getView, such
	 * as after notifyDataSetChanged.
	 */
	public void setShowLoading(boolean showLoading) {
		this.showLoading = showLoading;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HomeTempViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context,
					ResourceIds.LayoutRes.home_temp_item, null);
			holder = new HomeTempViewHolder();

			holder.loadingProgress = (ProgressBar) convertView
					.findViewById(ResourceIds.IdRes.loadingProgress);

			convertView.setTag(holder);
		} else {
			holder = (HomeTempViewHolder) convertView.getTag();
		}

		// only the first row shows the loading indicator
		if (holder.loadingProgress != null) {
			if (showLoading == true && position == 0) {
				holder.loadingProgress.setVisibility(View.VISIBLE);
			} else {
				// Setting GONE explicitly matters because a recycled view that was row 0 may still
				// be VISIBLE.
				holder.loadingProgress.setVisibility(View.GONE);
			}
		}

		return convertView;
	}

	class HomeTempViewHolder {
		TextView firstText, secondText, thirdText, fourthText, fifthText,
		sixthText;
		
		ProgressBar loadingProgress;
		
	}

}
