/*
 * Runs the first step of an exchange account application. It collects four text fields, a province
 * and a city, and shows a captcha image fetched for the phone number in the incoming extras
 * bundle. Background tasks fill the shared provinces and cities lists, which the click handlers
 * read when they build the pick dialogs. On next, the entered values are written into the same
 * bundle, which is then passed on to the bank step for a result. An OK result from that step
 * finishes this screen with OK, so completion unwinds back through the chain.
 */
package me.gold.day.android.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.calrenor.day.common.res.ResDrawables;
import cn.calrenor.day.common.res.ResIds;
import cn.calrenor.day.common.res.ResLayouts;
import cn.calrenor.day.entity.city.CityModel;
import cn.calrenor.day.entity.city.ProvinceModel;
import cn.calrenor.day.entity.response.CommonResponse4List;

import java.io.InputStream;
import java.util.List;

import me.gold.day.android.base.BaseActivity;
import me.gold.day.android.service.NewsDataHelper;

/**
 * 申请线上交易所账户
 */
public class PersonalYSSOnlineAccountApplyActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Holds this instance so the inner tasks and dialog builders can use it as the Context.
	 */
	private PersonalYSSOnlineAccountApplyActivity activity;
	/**
	 * Used both to start the bank step and to recognise its result in onActivityResult.
	 */
	public static final int REQUEST_CODE = 3;
	private Button nextButton;

	private ImageView codeImage;
	Button provinceButton, cityButton;
	/**
	 * The onClick loop walks fieldIds and fieldKeys with the same index, so the value of
	 * fieldIds[i] is stored under fieldKeys[i]; both arrays must keep the same order and length.
	 */
	private int[] fieldIds = new int[] { ResIds.edit_dealers_name, ResIds.edit_person_number,
			ResIds.edit_account_address, ResIds.edit_img_code };
	private String[] fieldKeys = new String[] { "name", "organizationCode", "address3", "yanzhengma" };

	/**
	 * The extras bundle from the previous screen, changed in place with entered values and
	 * forwarded whole, so earlier keys such as ContacterPhoneNo travel with it.
	 */
	private Bundle userInfo = null;

	/**
	 * Stays null until a background load succeeds; the province and city taps read these lists.
	 */
	List<ProvinceModel> provinces = null;
	List<CityModel> cities = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResLayouts.activity_personal_account_apply_yss);
		activity = this;
		// Can be null when the launching intent had no extras; then no captcha is loaded and
		// pressing next ends the screen with a message.
		userInfo = getIntent().getExtras();
		initViews();
	}

	public void initViews() {
		nextButton = (Button) findViewById(ResIds.btn_account_next);
		if (null != nextButton) {
			nextButton.setOnClickListener(this);
		}
		TextView textView = (TextView) findViewById(ResIds.account_title_one);
		if (null != textView) {
			textView.setSelected(true);
		}

		codeImage = (ImageView) findViewById(ResIds.img_account_code);

		RelativeLayout relativeLayout = (RelativeLayout) findViewById(ResIds.rel_account_code);
		if (null != relativeLayout) {
			relativeLayout.setOnClickListener(this);
		}
		provinceButton = (Button) findViewById(ResIds.account_prov);
		cityButton = (Button) findViewById(ResIds.account_city);
		if (null != provinceButton && null != cityButton) {
			provinceButton.setOnClickListener(this);
			cityButton.setOnClickListener(this);
			// Province loading starts only when both picker buttons exist in the layout.
			new LoadProvincesTask().execute();

		}
		if (userInfo != null) {
			String phoneNumber = userInfo.getString("ContacterPhoneNo");
			if (!TextUtils.isEmpty(phoneNumber)) {
				// The phone number is the only parameter the captcha request gets.
				new LoadCodeImageTask().execute(new String[] { phoneNumber });
			}
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// Only swaps the bundle; the text fields, tags and captcha already on screen are not
		// reloaded.
		userInfo = intent.getExtras();
	}

	@Override
	public void onClick(final View v) {
		int id = v.getId();
		if (id == ResIds.btn_account_next) {
			// 下一步操作
			for (int i = 0; i < fieldIds.length; i++) {
				EditText editText = (EditText) findViewById(fieldIds[i]);
				if (editText != null) {
					String val = editText.getText().toString().trim();
					if (TextUtils.isEmpty(val)) {
						showCusToast("请填写完整信息!");
						editText.requestFocus();
						return;
					}
					if (userInfo != null) {
						userInfo.putString(fieldKeys[i], val);
					}
				}
			}
			if (userInfo != null) {
				// The selected province and city are kept as the button tags and checked only when
				// a bundle exists.
				ProvinceModel provinceModel = (ProvinceModel) provinceButton.getTag();
				if (null == provinceModel) {
					showCusToast("请选择省份！");
					return;
				}
				userInfo.putString("province", provinceModel.getProvinceName());
				CityModel cityModel = (CityModel) cityButton.getTag();
				if (null == cityModel) {
					showCusToast("请选择城市！");
					return;
				}
				userInfo.putString("city", cityModel.getCityName());
			}
			if (userInfo != null) {
				Intent intent = new Intent(activity, PersonalYSSOnlineAccountBankActivity.class);
				intent.putExtras(userInfo);
				// The bank step is started for a result so that its OK can finish this screen.
				activity.startActivityForResult(intent, REQUEST_CODE);
			} else {
				showCusToast("用户信息丢失，请重新填写。");
				doMyfinish();
			}
		} else if (id == ResIds.rel_account_code) {
			// 更换验证码
			if (userInfo != null) {
				String phoneNumber = userInfo.getString("ContacterPhoneNo");
				if (!TextUtils.isEmpty(phoneNumber)) {
					new LoadCodeImageTask().execute(new String[] { phoneNumber });
				}
			}
		} else if (id == ResIds.account_prov) {
			// If provinces have not loaded yet, a tap only restarts the load and no dialog opens.
			// The user must tap again after the load finishes.
			if (provinces != null && provinces.size() > 0) {

				AlertDialog.Builder builder;
				// The Holo dialog theme constructor exists only from API level 11, so older
				// devices use the default builder.
				if (android.os.Build.VERSION.SDK_INT >= 11) {
					builder = new AlertDialog.Builder(activity, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
				} else {
					builder = new AlertDialog.Builder(activity);
				}
				builder.setIcon(ResDrawables.liverooms_tips_icon_pressed);
				builder.setTitle("选择省份");
				String[] prov_items = new String[provinces.size()];
				for (int j = 0; j < provinces.size(); j++) {
					prov_items[j] = provinces.get(j).getProvinceName();
				}
				// Item positions match the provinces list order, so a picked index maps straight
				// to provinces.get(index).
				builder.setItems(prov_items, new ProvinceSelectListener(this));
				Dialog dialog = builder.create();
				dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
				dialog.show();
			} else {
				new LoadProvincesTask().execute();
			}
		} else if (id == ResIds.account_city) {
			if (cities != null && cities.size() > 0) {
				AlertDialog.Builder builder;
				if (android.os.Build.VERSION.SDK_INT >= 11) {
					builder = new AlertDialog.Builder(activity, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
				} else {
					builder = new AlertDialog.Builder(activity);
				}
				builder.setIcon(ResDrawables.liverooms_tips_icon_pressed);
				builder.setTitle("选择城市");
				String[] city_items = new String[cities.size()];
				for (int j = 0; j < cities.size(); j++) {
					city_items[j] = cities.get(j).getCityName();
				}
				builder.setItems(city_items, new CitySelectListener(this));
				Dialog dialog = builder.create();
				dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
				dialog.show();
			} else {
				// With no cities loaded, the message depends on whether a province tag has been
				// set yet.
				Object proviceTag = provinceButton.getTag();
				if (proviceTag == null) {
					showCusToast("请选择省份!");
				} else {
					showCusToast("城市获取失败，请稍候再试");
				}
			}

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any other result, such as cancel, leaves this screen open for editing.
		if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE) {
			this.setResult(Activity.RESULT_OK);
			this.finish();
		}
	}

	/**
	 * Loads the cities of the province passed as the first parameter. If the request fails, the
	 * previous cities list is kept. There is no onPostExecute, so the new list is only seen on the
	 * next city tap.
	 */
	class LoadCitiesTask extends AsyncTask<ProvinceModel, Void, Void> {

		@Override
		protected Void doInBackground(ProvinceModel... params) {
			CommonResponse4List<CityModel> citiesResponse = NewsDataHelper.getCityList(activity, params[0]);
			if (citiesResponse != null && citiesResponse.isSuccess()) {
				cities = citiesResponse.getData();
			}
			return null;
		}
	}

	/**
	 * 加载省份
	 */
	class LoadProvincesTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			CommonResponse4List<ProvinceModel> provincesResponse = NewsDataHelper.getProvinceList(activity);
			if (provincesResponse != null && provincesResponse.isSuccess()) {
				// Set from the worker thread; no UI is refreshed, so a later province tap is the
				// first thing that reads the result.
				provinces = provincesResponse.getData();
			}
			return null;
		}
	}

	/**
	 * 加载验证码图片的子线程
	 */
	class LoadCodeImageTask extends AsyncTask<String, Void, InputStream> {

		@Override
		protected InputStream doInBackground(final String... params) {
			// A null stream is passed through to onPostExecute, and showCodeImage then just hides
			// the progress dialog.
			InputStream checkCodeStream = NewsDataHelper.getCheckCodeStream(activity, params[0]);
			return checkCodeStream;
		}

		@Override
		protected void onPreExecute() {
			showNetLoadingProgressDialog("请稍候....");
		}

		@Override
		protected void onPostExecute(InputStream result) {
			showCodeImage(result);
		}

		/**
		 * 显示图片
		 * 
		 * @param inputStream
		 */
		protected void showCodeImage(InputStream inputStream) {
			// Hidden before any checks, so the dialog closes whether or not an image arrives.
			hideNetLoadingProgressDialog();
			if (inputStream != null && codeImage != null) {
				try {
					// If decoding returns null or runs out of memory, the image view keeps its
					// previous captcha.
					Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
					if (bitmap != null) {
						codeImage.setImageBitmap(bitmap);
						codeImage.setVisibility(View.VISIBLE);
					}
				} catch (OutOfMemoryError e) {
					e.printStackTrace(); // 解析图片溢出
				}
			}
		}
	}
}
