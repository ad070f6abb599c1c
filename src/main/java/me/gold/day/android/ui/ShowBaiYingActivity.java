/*
 * Shows the activity_show_pro layout and nothing more; back(View) closes the screen with finish.
 */
package me.gold.day.android.ui;

import android.os.Bundle;
import android.view.View;

import cn.calrenor.day.model.R;
import me.gold.day.android.base.BaseActivity;

public class ShowBaiYingActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_pro);
    }


    public void back(View v) {
        finish();
    }
}
