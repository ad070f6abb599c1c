/*
 * Shows a description of one product: the CandleData passed in the arguments under "object"
 * supplies the display name that replaces every "{name}" in a string resource.
 */
package me.gold.day.android.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.calrenor.day.model.R;
import cn.calrenor.day.view.CandleData;
import me.gold.day.android.base.BaseFragment;

public class GuessDesFragment extends BaseFragment {
	CandleData product = null;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.frag_guess_des, container, false);
		product = (CandleData) getArguments().getSerializable("object");
		showDescription(rootView);
		return rootView;
	}
	void showDescription(View rootView) {
		String des = getResources().getString(R.string.str_guess_des_product).replace("{name}",product.getDisplayName());
		TextView tv = (TextView) rootView.findViewById(R.id.des_01_tv);
		// If the layout has no such text view, the description is simply not shown.
		if(tv!=null) tv.setText(des);
	}
}
