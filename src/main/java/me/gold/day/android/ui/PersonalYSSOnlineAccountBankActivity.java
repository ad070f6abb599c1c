/*
 * Runs the bank step of the account application. It restores and collects the bank account and
 * branch fields, and shows the server's bank list as a row of images with one of them selected. On
 * next, it merges the values and the chosen bank id into the bundle from the first step. It then
 * copies a fixed set of keys into a parameter map and submits it in the background. The response
 * decides the next screen: the verify screen, the first step again, or just a message.
 */
package me.gold.day.android.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.calrenor.day.common.res.ResDrawables;
import cn.calrenor.day.common.res.ResIds;
import cn.calrenor.day.common.res.ResLayouts;
import cn.calrenor.day.entity.AccountInfo;
import cn.calrenor.day.entity.BankInfo;
import cn.calrenor.day.entity.response.CommonResponse;
import cn.calrenor.day.entity.response.CommonResponse4List;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.gold.day.android.base.BaseActivity;
import me.gold.day.android.image.ImageViewAware;
import me.gold.day.android.service.NewsDataHelper;
import me.gold.day.android.service.UserService;
import me.gold.day.android.ui.liveroom.common.LogUtil;

/**
 * 开通交易所账户界面--选择银行
 */
public class PersonalYSSOnlineAccountBankActivity extends BaseActivity implements View.OnClickListener {

	private PersonalYSSOnlineAccountBankActivity activity;
	/**
	 * Matches the first step's code and is used for both the verify launch and the first-step
	 * relaunch.
	 */
	public static final int REQUEST_CODE = 3;
	private Button nextButton;

	/**
	 * The image view of the chosen bank; its tag holds the BankInfo. It stays null until the bank
	 * list has been shown.
	 */
	ImageView selectedBankView;
	public final String TAG = "PersonalYSSOnlineAccountBankActivity";
	private int[] fieldIds = new int[] { ResIds.edit_account_bank_number, ResIds.edit_account_webside };
	/**
	 * Read by the same index as fieldIds, so the account number goes under bankAccount and the
	 * branch under bank1.
	 */
	private String[] fieldKeys = new String[] { "bankAccount", "bank1" };
	private Bundle userInfo = null;
	/**
	 * -1 means no bank was chosen before; a positive id preselects the matching bank when the list
	 * appears.
	 */
	private int bankId = -1;
	/**
	 * Only these bundle keys are sent, and a missing key is left out rather than rejected. Keys
	 * like smsCode and businessContacter are written by neither application screen, so they must
	 * already be in the incoming extras.
	 */
	private String[] requiredKeys = new String[] { "name", "organizationCode", "ContacterPhoneNo", "smsCode",
			"address3", "bank1", "bankAccount", "businessContacter", "yanzhengma", "bankId", "province", "city" };
	/**
	 * A field reused across taps: put overwrites keys, but a key stored by an earlier tap stays
	 * even if the bundle later lacks it. handleSubmitResult also reads it.
	 */
	private Map<String, String> submitParams = new HashMap<String, String>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResLayouts.activity_personal_account_bank_yss);
		activity = this;
		userInfo = getIntent().getExtras();
		// Runs after setContentView so findViewById can find the fields to refill from the bundle.
		fillFields();
		initViews();
	}

	public void initViews() {
		nextButton = (Button) findViewById(ResIds.btn_account_next);
		if (null != nextButton) {
			nextButton.setOnClickListener(this);
		}
		TextView textView = (TextView) findViewById(ResIds.account_title_two);
		if (null != textView) {
			textView.setSelected(true);
		}
		new LoadBanksTask().execute();
	}

	public void fillFields() {
		if (userInfo != null) {
			if (userInfo.containsKey("bankId")) {
				// bankId is stored as a decimal string ("" + value, in onClick), so it is parsed
				// back here; a non-numeric value would throw.
				bankId = Integer.valueOf(userInfo.getString("bankId"));
			}
			for (int i = 0; i < fieldIds.length; i++) {
				EditText editText = (EditText) findViewById(fieldIds[i]);
				if (editText != null && userInfo.containsKey(fieldKeys[i])) {
					editText.setText(userInfo.getString(fieldKeys[i]));
				}
			}

		}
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
				// A null view means the bank list has not loaded, so there is no bank to submit.
				if (selectedBankView == null) {
					showCusToast("银行列表获取失败，请稍候再试。");
					return;
				}
				BankInfo bankInfo = (BankInfo) selectedBankView.getTag();
				// If the view has no BankInfo tag, any bankId already in the bundle is sent
				// unchanged.
				if (bankInfo != null) {
					userInfo.putString("bankId", "" + bankInfo.getValue());
				}
			}
			// only the keys are logged, the values hold personal data
			LogUtil.logError(TAG, "userInfoBundle=======" + userInfo.keySet());
			// Copies only the whitelisted keys that are present. For example, a bundle with no
			// city gives a map without a city entry.
			for (int i = 0; i < requiredKeys.length; i++) {
				if (userInfo != null && userInfo.containsKey(requiredKeys[i])) {
					submitParams.put(requiredKeys[i], userInfo.getString(requiredKeys[i]));
				}
			}

			new SubmitAccountTask().execute(submitParams);

		}
	}

	/**
	 * 提交的子线程
	 */
	class SubmitAccountTask extends AsyncTask<Map<String, String>, Void, CommonResponse<AccountInfo>> {
		@Override
		protected CommonResponse<AccountInfo> doInBackground(Map<String, String>... params) {
			CommonResponse<AccountInfo> response = submit(params);
			return response;
		}

		@Override
		protected void onPreExecute() {
			showNetLoadingProgressDialog("正在提交....");
		}

		@Override
		protected void onPostExecute(CommonResponse<AccountInfo> result) {
			handleSubmitResult(result);
		}

		/**
		 * 提交
		 * 
		 * @param params
		 * @return
		 */
		protected CommonResponse<AccountInfo> submit(Map<String, String>... params) {
			UserService userService = new UserService(activity);
			Map<String, String> urlParams = params[0];
			CommonResponse<AccountInfo> response = userService.submitAccountForm(urlParams);
			return response;
		}

		/**
		 * 处理返回结果
		 */
		protected void handleSubmitResult(CommonResponse<AccountInfo> result) {
			// Hidden first so the dialog closes on every outcome, including a null response.
			hideNetLoadingProgressDialog();
			if (result != null) {
				if (result.isSuccess()) {
					// 如果是工商银行
					Intent intent = new Intent(activity, PersonalOnlineAccountVerifyActivity.class);

					// Only for a bank whose display text contains the checked word are the
					// returned account code and passwords added to the verify intent.
					if (selectedBankView != null && selectedBankView.getTag() != null
							&& ((BankInfo) selectedBankView.getTag()).getText().contains("工商")) {
						intent.putExtra("gongshang_bank", "gongshang_bank");
						AccountInfo accountInfo = result.getData();
						if (accountInfo != null) {
							intent.putExtra("accountCode", accountInfo.getAccountCode()); // 客户号
							intent.putExtra("accountPwd", accountInfo.getAccountPwd()); // 交易密码
							intent.putExtra("accountFundPwd", accountInfo.getAccountFundPwd()); // 资金密码
						}
					}
					// Phone, name and organization code are read from the submitted map, not from
					// the bundle.
					intent.putExtra("ContacterPhoneNo", submitParams.get("ContacterPhoneNo"));
					intent.putExtra("name", submitParams.get("name"));
					intent.putExtra("organizationCode", submitParams.get("organizationCode"));
					// Started for a result so that an OK from verification finishes this screen
					// through onActivityResult.
					startActivityForResult(intent, REQUEST_CODE);

				} else if ("70018".equals(result.getErrorCode())) {
					showCusToast(result.getErrorInfo());
					Intent intent = new Intent(activity, PersonalOnlineAccountVerifyActivity.class);
					intent.putExtra("ContacterPhoneNo", submitParams.get("ContacterPhoneNo"));
					intent.putExtra("name", submitParams.get("name"));
					intent.putExtra("organizationCode", submitParams.get("organizationCode"));
					startActivity(intent);
				} else if ("70017".equals(result.getErrorCode())) {// 身份证验证失败
					showCusToast("身份证验证失败，请重新填写。");
					// Goes back to the first step with the updated bundle. FLAG_ACTIVITY_CLEAR_TOP
					// removes the screens above an existing instance of that activity.
					Intent intent = new Intent(activity, PersonalYSSOnlineAccountApplyActivity.class);
					intent.putExtras(userInfo);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivityForResult(intent, REQUEST_CODE);
				} else {
					showCusToast(result.getErrorInfo());
				}
			} else {
				// A null response gets one generic retry message.
				showCusToast("提交失败，请稍后再试");
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE) {
			this.setResult(Activity.RESULT_OK);
			this.finish();
		}
	}

	/**
	 * 加载银行列表
	 */
	class LoadBanksTask extends AsyncTask<Void, Void, CommonResponse4List<BankInfo>> {

		final PersonalYSSOnlineAccountBankActivity bankActivity = PersonalYSSOnlineAccountBankActivity.this;

		@Override
		protected CommonResponse4List<BankInfo> doInBackground(Void... params) {
			CommonResponse4List<BankInfo> banksResponse = loadBanks(params);
			return banksResponse;
		}

		@Override
		protected void onPostExecute(CommonResponse4List<BankInfo> result) {
			showBanks(result);
		}

		/**
		 * 加载
		 * 
		 * @param params
		 * @return
		 */
		protected CommonResponse4List<BankInfo> loadBanks(Void... params) {
			CommonResponse4List<BankInfo> bankInfosResponse = NewsDataHelper.getBankList(activity);
			// Turns every failed response into null, so showBanks needs only a null check.
			if (bankInfosResponse == null || !bankInfosResponse.isSuccess()) {
				return null;
			} else {
				return bankInfosResponse;
			}
		}

		/**
		 * 显示
		 * 
		 * @param response
		 */
		protected void showBanks(CommonResponse4List<BankInfo> response) {
			if (response != null) {
				LinearLayout banksLinearLayout = (LinearLayout) findViewById(ResIds.lin_account_banks);
				List<BankInfo> bankInfos = response.getData();
				ImageLoader imageLoad = ImageLoader.getInstance();
				if (banksLinearLayout != null && bankInfos != null) {
					// A remembered bankId selects the bank with the same value, otherwise the
					// first bank is selected. For example, with bankId 5 and values 3, 5, 7, the
					// second image gets the selected drawable. If no value matches,
					// selectedBankView stays null and next shows the list-failed message.
					boolean hadSelectedBank = bankId > 0;
					LayoutInflater inflater = LayoutInflater.from(activity);
					for (int i = 0; i < bankInfos.size(); i++) {
						View bankView = inflater.inflate(ResLayouts.item_account_bank_view, null);
						ImageView bankImg = (ImageView) bankView.findViewById(ResIds.img_account_bank);

						BankInfo bankInfo = bankInfos.get(i);
						TextView bankName = (TextView) bankView.findViewById(ResIds.txt_account_bank);
						bankName.setText(bankInfo.getText());
						bankImg.setTag(bankInfo);
						imageLoad.displayImage(bankInfo.getImage(), new ImageViewAware(bankImg));
						if (hadSelectedBank) { // 有选择的
							if (bankId == bankInfo.getValue()) {
								selectedBankView = bankImg;
								selectedBankView.setImageResource(ResDrawables.account_bank_side_select);
							} else {
								bankImg.setImageResource(ResDrawables.account_bank_side_normal);
							}
						} else {
							if (i == 0) {
								selectedBankView = bankImg;
								selectedBankView.setImageResource(ResDrawables.account_bank_side_select);
							} else {
								bankImg.setImageResource(ResDrawables.account_bank_side_normal);
							}
						}
						// The listener is given this task instance, not the activity.
						bankImg.setOnClickListener(new BankSideClickListener(this));
						// Rows are added to whatever the layout already holds; nothing is cleared
						// first.
						banksLinearLayout.addView(bankView);
					}
				}
			}
		}
	}

}
