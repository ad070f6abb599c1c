/*
 * Shows the online account-opening menu and sends each tapped entry to its own screen: a web page
 * with a fixed address and title, or one of two native account forms.
 */
package me.gold.day.android.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.calrenor.day.model.ResourceIds;

import me.gold.day.android.base.BaseActivity;

public class PersonalChooseExchangeActivity extends BaseActivity {

	public static final String TAG = "PersonalChooseExchangeActivity";

	private Context context;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceIds.LayoutRes.activity_personal_exchanges);
		context = this;

		initViews();
	}

	public void initViews() {
		setAppCommonTitle("在线开户");

	}

	/**
	 * Chooses the screen by view id alone; ids other than the three account entries start nothing,
	 * and only the second form gets a source string from resources.
	 */
	public void myClick(View v) {
		int id = v.getId();
		Intent intent;
		if (id == ResourceIds.IdRes.account_tiangui) {
			intent = new Intent();
			intent.setClass(context, WebActivity.class);
			intent.putExtra("url", "http://www.broker.example/openaccount.jsp");
			intent.putExtra("title", context.getResources().getString(ResourceIds.StringRes.account_online));
			startActivity(intent);
		} else if (id == ResourceIds.IdRes.account_ningbo) {
			intent = new Intent();
			intent.setClass(context, PersonalYSSOnlineAccountActivity.class);
			intent.putExtra("source", context.getResources().getString(ResourceIds.StringRes.account_source_type_me));
			startActivity(intent);
		} else if (id == ResourceIds.IdRes.account_dalian) {
			intent = new Intent();
			intent.setClass(context, PersonalDJSOnlineAccountActivity.class);
			startActivity(intent);
		}
	}

}
