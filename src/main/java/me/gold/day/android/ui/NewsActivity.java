/*
 * Shows a NewsFragment in frag_container and sets the common title from the intent's "title"
 * extra.
 */
package me.gold.day.android.ui;

import android.os.Bundle;

import cn.calrenor.day.model.R;

import me.gold.day.android.base.BaseActivity;
import me.gold.day.android.ui.fragment.news.NewsFragment;

public class NewsActivity extends BaseActivity{

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_news);
		this.getSupportFragmentManager().beginTransaction()
		.replace(R.id.frag_container, new NewsFragment()).commit();
		this.setAppCommonTitle(this.getIntent().getStringExtra("title"));
	}
}
