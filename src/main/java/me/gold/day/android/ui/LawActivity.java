/*
 * Displays the law layout, links its back view to a LawCloseListener built with this activity, and
 * keeps a reference to the content text view.
 */
package me.gold.day.android.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.calrenor.day.model.ResourceIds;

import me.gold.day.android.base.BaseActivity;

public class LawActivity extends BaseActivity {

	TextView contentTextView = null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceIds.LayoutRes.law_activity);
		initViews();
	}

	void initViews() {
		View gobackView = findViewById(ResourceIds.IdRes.gobackView);
		// The back view may be missing from the layout, so the listener is attached only when it
		// is found.
		if(gobackView!=null){
			gobackView.setOnClickListener(new LawCloseListener(this));
		}
		
		contentTextView =  (TextView) findViewById(ResourceIds.IdRes.contentText);
	}

	@Override
	public void onResume() {
		super.onResume();
		
	}


}
