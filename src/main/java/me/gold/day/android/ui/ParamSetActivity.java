/*
 * Presents six chart-indicator rows. Each tap opens KlineNormSetActiviy with a "norm" extra that
 * names the chosen indicator, so a single settings screen serves all six. onCreate binds the rows
 * before attaching the shared click listener.
 */
package me.gold.day.android.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import cn.calrenor.day.model.R;

import me.gold.day.android.base.BaseActivity;

public class ParamSetActivity extends BaseActivity implements
		View.OnClickListener {
	private LinearLayout smaLayout, emaLayout, boolLayout, macdLayout,
			kdiLayout, rsiLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_param_set);
		// bindViews must run first, because setListeners dereferences the fields it fills.
		bindViews();
		setListeners();
	}

	public void back(View view) {
		finish();
	}

	public void bindViews() {
		smaLayout = (LinearLayout) findViewById(R.id.ll_sma);
		emaLayout = (LinearLayout) findViewById(R.id.ll_ema);
		boolLayout = (LinearLayout) findViewById(R.id.ll_bool);
		macdLayout = (LinearLayout) findViewById(R.id.ll_macd);
		kdiLayout = (LinearLayout) findViewById(R.id.ll_kdi);
		rsiLayout = (LinearLayout) findViewById(R.id.ll_rsi);
	}

	public void setListeners() {
		smaLayout.setOnClickListener(this);
		emaLayout.setOnClickListener(this);
		boolLayout.setOnClickListener(this);
		macdLayout.setOnClickListener(this);
		kdiLayout.setOnClickListener(this);
		rsiLayout.setOnClickListener(this);
	}

	/**
	 * Dispatches on the clicked view's id; an id that matches no row starts nothing.
	 */
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.ll_sma) {
			Intent intent = new Intent(this,KlineNormSetActiviy.class);
			intent.putExtra("norm", "sma");
			startActivity(intent);
		} else if (id == R.id.ll_ema) {
			Intent intent = new Intent(this,KlineNormSetActiviy.class);
			intent.putExtra("norm", "ema");
			startActivity(intent);
		} else if (id == R.id.ll_bool) {
			Intent intent = new Intent(this,KlineNormSetActiviy.class);
			intent.putExtra("norm", "bool");
			startActivity(intent);
		} else if (id == R.id.ll_macd) {
			Intent intent = new Intent(this,KlineNormSetActiviy.class);
			intent.putExtra("norm", "macd");
			startActivity(intent);
		} else if (id == R.id.ll_kdi) {
			Intent intent = new Intent(this,KlineNormSetActiviy.class);
			// The ll_kdi row sends "kdj", so the key the target screen receives differs from the
			// row's id name.
			intent.putExtra("norm", "kdj");
			startActivity(intent);
		} else if (id == R.id.ll_rsi) {
			Intent intent = new Intent(this,KlineNormSetActiviy.class);
			intent.putExtra("norm", "rsi");
			startActivity(intent);
		}
	}
}
