/*
 * A settings screen that shows values from the AppSettings singleton on switch images and option
 * rows. onCreate finds the views and makes this activity their single click listener. onResume
 * repaints each switch from the stored values every time the screen comes back. Tapping a switch
 * reads the stored flag, writes its inverse and swaps the image, while rows open other screens or
 * a refresh-interval picker. The highlight switch also writes a device-wide lock setting, and the
 * floating-window switch starts or stops SmallWindowService.
 */
package me.gold.day.android.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.calrenor.day.config.AppSettings;
import cn.calrenor.day.model.R;
import me.gold.day.android.base.BaseActivity;
import me.gold.day.android.service.SmallWindowService;

/**
 * 设置Activity
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {
	private LinearLayout refreshFrequencyLayout;// 刷新频率选择
	private LinearLayout klineLayout;// K线参数设置
	private LinearLayout remindLayout;// k线报警提醒设置
	private LinearLayout aboutUsLayout;// 关于我们
	/**
	 * Each switch shows its state through its background drawable; the font switch uses separate
	 * large and small drawables instead of on/off.
	 */
	private ImageView highlightSwitch, pushSwitch, showPicSwitch, fontSwitch,
			smallWindowSwitch;// 高亮开关、行情通知、显示图片、文字字号、悬浮窗
	TextView refreshTimeView;
	/**
	 * Labels shown in the refresh-frequency dialog; the index of the picked label is what
	 * RefreshIntervalListener receives.
	 */
	private String[] refreshOptions = { "5秒", "10秒", "15秒", "30秒", "1分钟" };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		initViews();
		bindListeners();
	}

	public void initViews() {
		refreshFrequencyLayout = (LinearLayout) findViewById(R.id.refresh_frequency);
		klineLayout = (LinearLayout) findViewById(R.id.ll_kline_setting);
		remindLayout = (LinearLayout) findViewById(R.id.ll_remind_setting);
		aboutUsLayout = (LinearLayout) findViewById(R.id.ll_about_us);
		highlightSwitch = (ImageView) findViewById(R.id.iv_highlight);
		pushSwitch = (ImageView) findViewById(R.id.iv_tuisong);
		smallWindowSwitch = (ImageView) findViewById(R.id.iv_small_window);

		// 显示悬浮窗设置项
		LinearLayout lin_small_window = (LinearLayout) findViewById(R.id.lin_small_window);
		// The floating-window row is made visible in code, whatever its visibility in the layout.
		if (lin_small_window != null) {
			lin_small_window.setVisibility(View.VISIBLE);
		}

		showPicSwitch = (ImageView) findViewById(R.id.iv_show_pic);
		fontSwitch = (ImageView) findViewById(R.id.iv_text_font);
		LinearLayout aboutLaw = (LinearLayout) findViewById(R.id.ll_law);
		if (aboutLaw != null)
			aboutLaw.setOnClickListener(this);

		refreshTimeView = (TextView) findViewById(R.id.tv_refesh_time);
		// The interval is stored in milliseconds and shown in whole seconds: 15000 becomes "15秒",
		// and 60000 becomes "60秒", not the dialog's "1分钟" label.
		refreshTimeView
				.setText(AppSettings.getInstance(this).getRefreshInterval() / 1000 + "秒");
	}

	@Override
	public void onResume() {
		super.onResume();
		// Repainting here rather than in onCreate refreshes all five switches each time the screen
		// resumes.
		if (AppSettings.getInstance(this).isHighlightOn()) {
			highlightSwitch
					.setBackgroundResource(R.drawable.switch_on);
		} else {
			highlightSwitch
					.setBackgroundResource(R.drawable.switch_off);
		}

		if (AppSettings.getInstance(this).isPushOn()) {
			pushSwitch.setBackgroundResource(R.drawable.switch_on);
		} else {
			pushSwitch.setBackgroundResource(R.drawable.switch_off);
		}
		
		if (AppSettings.getInstance(this).isSmallWindowOn()) {
			smallWindowSwitch.setBackgroundResource(R.drawable.switch_on);
		} else {
			smallWindowSwitch.setBackgroundResource(R.drawable.switch_off);
		}

		if (AppSettings.getInstance(this).isShowPicture()) {
			showPicSwitch
					.setBackgroundResource(R.drawable.switch_on);
		} else {
			showPicSwitch.setBackgroundResource(R.drawable.switch_off);
		}

		if (AppSettings.getInstance(this).isLargeFont()) {
			fontSwitch.setBackgroundResource(R.drawable.ziti_da);
		} else {
			fontSwitch.setBackgroundResource(R.drawable.ziti_xiao);
		}

	}

	public void bindListeners() {
		// Every view found in initViews must exist in the layout, since each is used here without
		// a null check.
		refreshFrequencyLayout.setOnClickListener(this);
		klineLayout.setOnClickListener(this);
		remindLayout.setOnClickListener(this);
		aboutUsLayout.setOnClickListener(this);
		highlightSwitch.setOnClickListener(this);
		pushSwitch.setOnClickListener(this);
		smallWindowSwitch.setOnClickListener(this);
		showPicSwitch.setOnClickListener(this);
		fontSwitch.setOnClickListener(this);
	}

	/**
	 * Closes the screen; nothing needs saving here, because each toggle is stored as soon as it is
	 * tapped.
	 */
	public void back(View view) {
		finish();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.refresh_frequency) {
			AlertDialog dialog = new AlertDialog.Builder(SettingActivity.this)
					.setItems(refreshOptions, new RefreshIntervalListener(this)).create();
			dialog.setCanceledOnTouchOutside(true);
			dialog.show();
		} else if (id == R.id.iv_highlight) {
			// Each toggle branch reads the stored flag and writes its inverse, keeping the image
			// and the setting in step.
			if (AppSettings.getInstance(this).isHighlightOn()) {
				highlightSwitch
						.setBackgroundResource(R.drawable.switch_off);
				// Highlight also sets the system autolock flag to the same new value before the
				// setting is stored.
				setAutoLock(false);
				AppSettings.getInstance(this).setHighlightOn(false);
			} else {
				highlightSwitch
						.setBackgroundResource(R.drawable.switch_on);
				setAutoLock(true);
				AppSettings.getInstance(this).setHighlightOn(true);
			}
		} else if (id == R.id.ll_kline_setting) {
			Intent setIntent = new Intent(this, ParamSetActivity.class);
			startActivity(setIntent);

		} else if (id == R.id.iv_tuisong) {
			if (AppSettings.getInstance(this).isPushOn()) {
				pushSwitch
						.setBackgroundResource(R.drawable.switch_off);
				AppSettings.getInstance(this).setPushOn(false);
			} else {
				pushSwitch.setBackgroundResource(R.drawable.switch_on);
				AppSettings.getInstance(this).setPushOn(true);
			}

		} else if (id == R.id.iv_small_window) {
			if  (AppSettings.getInstance(this).isSmallWindowOn()) {
				// The flag is stored before the service is stopped or started.
				AppSettings.getInstance(this).setSmallWindowOn(false);
				smallWindowSwitch.setBackgroundResource(R.drawable.switch_off);
				Intent small = new Intent(this, SmallWindowService.class);
				stopService(small);
			} else {
				AppSettings.getInstance(this).setSmallWindowOn(true);
				smallWindowSwitch.setBackgroundResource(R.drawable.switch_on);
				Intent small = new Intent(this, SmallWindowService.class);
				startService(small);
			}
		} else if (id == R.id.iv_show_pic) {
			if (AppSettings.getInstance(this).isShowPicture()) {
				AppSettings.getInstance(this).setShowPicture(false);
				showPicSwitch.setBackgroundResource(R.drawable.switch_off);
			} else {
				AppSettings.getInstance(this).setShowPicture(true);
				showPicSwitch.setBackgroundResource(R.drawable.switch_on);
			}

		} else if (id == R.id.iv_text_font) {
			if (AppSettings.getInstance(this).isLargeFont()) {
				AppSettings.getInstance(this).setLargeFont(false);
				fontSwitch.setBackgroundResource(R.drawable.ziti_xiao);
			} else {
				AppSettings.getInstance(this).setLargeFont(true);
				fontSwitch.setBackgroundResource(R.drawable.ziti_da);
			}

		} else if (id == R.id.ll_about_us) {
			Intent accout = new Intent(this, AboutUsActivity.class);
			accout.putExtra("isIndex", true);
			startActivity(accout);

		} else if (id == R.id.ll_law) {
			Intent about = new Intent(this, LawActivity.class);
			startActivity(about);
		}
	}

	/**
	 * 设置系统自动锁屏
	 * 
	 * @param isAutoLock
	 *            是否自动锁屏
	 */
	public void setAutoLock(boolean isAutoLock) {
		// The name is the key written into system settings, stored as 1 for true and 0 for false.
		putSystemBoolean("lock_pattern_autolock", isAutoLock);
	}

	/**
	 * Helper function to put a boolean setting.
	 * 
	 * @param name
	 *            setting name.
	 * @param value
	 *            value to set.
	 */
	private void putSystemBoolean(String name, boolean value) {
		// Settings.System writes through the content resolver into device-wide settings, so the
		// change is not limited to this app.
		Settings.System.putInt(getContentResolver(), name, value ? 1 : 0);
	}
}
