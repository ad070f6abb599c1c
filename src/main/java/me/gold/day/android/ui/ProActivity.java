/*
 * Shows a screen with two clickable rows, each wired to its own listener that is given this
 * activity, and a back handler that closes the screen.
 */
package me.gold.day.android.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import cn.calrenor.day.common.res.ResIds;
import cn.calrenor.day.common.res.ResLayouts;

import me.gold.day.android.base.BaseActivity;

public class ProActivity extends BaseActivity{

	private LinearLayout baiyingLayout;
	private LinearLayout tongLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResLayouts.activity_pro);
		baiyingLayout = (LinearLayout) findViewById(ResIds.ll_xianhuobaiying);
		tongLayout = (LinearLayout) findViewById(ResIds.ll_xianhuotong);

		// Neither view is null-checked, so the layout must contain both ids.
		baiyingLayout.setOnClickListener(new BaiYingClickListener(this));
		tongLayout.setOnClickListener(new TongClickListener(this));
	}

	/**
	 * 点击返回
	 * @param view
	 */
	public void back(View view){
		finish();
	}
}
