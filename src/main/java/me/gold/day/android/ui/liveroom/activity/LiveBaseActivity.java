/*
 * Base for live-room screens: after the parent's onCreate it attaches LiveBaseBackListener to
 * gobackView, if present, so subclasses set their layout first.
 */
package me.gold.day.android.ui.liveroom.activity;

import android.os.Bundle;
import android.view.View;

import cn.calrenor.day.model.ResourceIds.IdRes;
import me.gold.day.android.base.BaseActivity;

public class LiveBaseActivity extends BaseActivity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View goBack = findViewById(IdRes.gobackView);
		if(goBack != null){
			goBack.setOnClickListener(new LiveBaseBackListener(this));
		}
	}
	
	
}
