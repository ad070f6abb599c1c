package me.gold.day.android.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.TextView;

import cn.calrenor.day.config.ApiUrls;
import cn.calrenor.day.config.AppSettings;
import cn.calrenor.day.entity.MyEventInfo;
import cn.calrenor.day.entity.response.CommonResponse;
import cn.calrenor.day.model.R;

import com.google.gson.Gson;
import com.umeng.message.PushAgent;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import me.gold.day.android.app.PushIntentService;
import me.gold.day.android.base.BaseActivity;
import me.gold.day.android.service.NewsDataHelper;
import me.gold.day.android.ui.liveroom.common.LiveRoomHttp;

/**
 * 启动画面: shows the cached welcome image with a countdown that can be skipped, refreshes the
 * image, its event and the server switches in the background, registers the push alias, then
 * LoadingHandler opens the guide on the first run or the main screen.
 */
public class LoadingActivity extends BaseActivity {

	static final String WELCOME_FILE = "WELOCME_LOCAL_FILE_NAME";

	LoadingActivity activity = this;

	/** Seconds left; LoadingHandler shows and lowers it once a second. */
	int countdown = 3;
	TextView countdownView;
	Handler handler = new LoadingHandler(this);

	/** Handed on as "isShowNews"; MarketCheckThread may turn it off. */
	boolean showNews = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setTheme(R.style.NoTitleBarFullscreen);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_loading);

		ImageView welcomeView = (ImageView) findViewById(R.id.img_welcome);
		// The image downloaded on an earlier start; the placeholder stays until there is one.
		File welcomeFile = getFileStreamPath(WELCOME_FILE);
		if (welcomeFile.exists()) {
			Bitmap bitmap = BitmapFactory.decodeFile(welcomeFile.getAbsolutePath());
			if (bitmap != null) {
				welcomeView.setImageBitmap(bitmap);
			}
		}
		welcomeView.setOnClickListener(new WelcomeEventClickListener(this));
		countdownView = (TextView) findViewById(R.id.txt_countdown);
		countdownView.setOnClickListener(new LoadingRetryListener(this));

		String sourceId = "" + AppSettings.getInstance(this).getSourceId();
		new WelcomeImageTask(this, System.currentTimeMillis())
				.execute(ApiUrls.startupPicUrl.replace("{sourceId}", sourceId));
		new WelcomeEventThread(sourceId).start();
		new MarketCheckThread(this).start();
		new LoadingGuessMarketThread(this).start();
		new InvestmentSwitchThread(this).start();

		PushAgent pushAgent = PushAgent.getInstance(this);
		pushAgent.enable();
		pushAgent.onAppStart();
		pushAgent.setPushIntentServiceClass(PushIntentService.class);
		new PushAliasThread(this, pushAgent).start();

		handler.sendEmptyMessage(1);
		handler.sendEmptyMessageDelayed(0, countdown * 1000);
	}

	@Override
	public boolean isActivityFitsSystemWindows() {
		return false;
	}

	@Override
	protected void onDestroy() {
		// Leaving the splash screen (back key) cancels the countdown and its navigation.
		handler.removeMessages(0);
		handler.removeMessages(1);
		super.onDestroy();
	}

	/** The address of the cached image, so WelcomeImageTask downloads only a new one. */
	void cacheWelcomeKey(Context context, String key) {
		context.getSharedPreferences("cache_img", Context.MODE_PRIVATE).edit()
				.putString("welcom_img_cachekey", key).commit();
	}

	/** Downloads url into the private file fileName; false when the download failed. */
	boolean saveToFile(Context context, String url, String fileName) {
		InputStream in = LiveRoomHttp.getInputStream(context, url);
		if (in == null) {
			return false;
		}
		try {
			OutputStream out = context.openFileOutput(fileName, Context.MODE_PRIVATE);
			try {
				byte[] buffer = new byte[4096];
				int read;
				while ((read = in.read(buffer)) != -1) {
					out.write(buffer, 0, read);
				}
			} finally {
				out.close();
			}
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			try {
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Caches the splash image's event as JSON for WelcomeEventClickListener; an answer without an
	 * event clears it, a failed request keeps the old one.
	 */
	class WelcomeEventThread extends Thread {
		final String sourceId;

		WelcomeEventThread(String sourceId) {
			this.sourceId = sourceId;
		}

		@Override
		public void run() {
			CommonResponse<MyEventInfo> event = NewsDataHelper.getStartupImage(activity, sourceId);
			if (event != null) {
				SharedPreferences.Editor editor = getSharedPreferences("cache_img", Context.MODE_PRIVATE).edit();
				if (event.isSuccess() && event.getData() != null) {
					editor.putString("welcom_img_eventInfoJson", new Gson().toJson(event));
				} else {
					editor.remove("welcom_img_eventInfoJson");
				}
				editor.commit();
			}
		}
	}
}
