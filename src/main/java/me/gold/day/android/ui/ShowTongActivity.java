/*
 * A static screen that only inflates its layout. back takes a View so that a layout onClick
 * attribute can name it, and it finishes the activity.
 */
package me.gold.day.android.ui;

import android.os.Bundle;
import android.view.View;

import cn.calrenor.day.model.ResourceIds;
import me.gold.day.android.base.BaseActivity;

public class ShowTongActivity extends BaseActivity{
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceIds.LayoutRes.activity_show_tong);
	}
	
	public void back(View view) {
		finish();
	}

}
