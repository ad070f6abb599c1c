/*
 * Runs an account application form. On creation it wires its click handling, starts background
 * loads of the province and bank lists, and registers an SMS receiver whose listener fills the
 * code. Requesting an SMS code starts a countdown through handler; on success it fetches an image
 * code, whose container is shown only once a bitmap decodes. The next button copies the required
 * EditTexts into formParams through index-matched id and key arrays. It then requires picked
 * objects stored as tags on the province, city and bank buttons before SubmitTask posts the map,
 * and the verification screen's OK result finishes this one.
 */
package me.gold.day.android.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.calrenor.day.entity.AccountInfo;
import cn.calrenor.day.entity.BankInfo;
import cn.calrenor.day.entity.TempObject;
import cn.calrenor.day.entity.city.CityModel;
import cn.calrenor.day.entity.city.ProvinceModel;
import cn.calrenor.day.entity.response.CommonResponse;
import cn.calrenor.day.entity.response.CommonResponse4List;
import cn.calrenor.day.model.KeyValuePair;
import cn.calrenor.day.model.ResourceIds.DrawableRes;
import cn.calrenor.day.model.ResourceIds.IdRes;
import cn.calrenor.day.model.ResourceIds.LayoutRes;
import cn.calrenor.day.model.ResourceIds.StringRes;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.gold.day.android.base.BaseActivity;
import me.gold.day.android.receiver.SMSBroadcastReceiver;
import me.gold.day.android.service.NewsDataHelper;
import me.gold.day.android.service.UserService;
import me.gold.day.android.tools.StatisticsReporter;
import me.gold.day.android.ui.liveroom.util.PhoneValidator;

public class PersonalOnlineAccountActivity extends BaseActivity implements View.OnClickListener {
    private Button nextButton;
    /**
     * Self reference used as the Context for inner tasks, services and dialog builders; onCreate
     * assigns it before initViews, which already reads resources through it.
     */
    PersonalOnlineAccountActivity activity;
    Button sendCodeButton;
    private EditText phoneEdit;
    EditText codeEdit;
    Button provinceButton;
    Button cityButton;
    Button bankButton;
    /**
     * Countdown counter that startCountdown restores to 120 each time an SMS request begins.
     */
    int countdown = 120;
    SMSBroadcastReceiver smsReceiver = null;

    /**
     * What identifies countdown messages, so resetSendButton and onDestroy can drop every pending
     * one with removeMessages.
     */
    public static final int MSG_COUNTDOWN = 10;

    /**
     * Receives the countdown messages posted by startCountdown; it is built with this activity.
     */
    Handler handler = new CountdownHandler3(this);

    /**
     * These three lists are written by the load tasks on background threads and stay null until a
     * load succeeds, which is why each picker click checks both null and size.
     */
    List<ProvinceModel> provinces = null;
    List<CityModel> cities = null;
    List<BankInfo> banks = null;

    private ImageView codeImage;

    /**
     * Request code for the verification screen; only a RESULT_OK coming back with this code
     * finishes the form.
     */
    public static final int REQUEST_VERIFY = 3;

    /**
     * Parallel to requiredFieldKeys: the field at index i is stored in formParams under the key at
     * index i, so both arrays must keep the same length and order.
     */
    private int[] requiredFieldIds = new int[] {
            IdRes.edit_dealers_name, IdRes.edit_person_number, IdRes.edit_phone_number,
            IdRes.edit_code, IdRes.edit_account_address, IdRes.edit_account_webside,
            IdRes.edit_account_bank_number, IdRes.edit_account_manager, IdRes.edit_img_code
    };

    private String[] requiredFieldKeys = new String[] {
            "name", "organizationCode", "ContacterPhoneNo",
            "smsCode", "address3", "bank1",
            "bankAccount", "businessContacter", "yanzhengma"
    };

    /**
     * Kept across presses of next; an empty field removes its key, so a value from an earlier
     * attempt is not resubmitted.
     */
    private Map<String, String> formParams = new HashMap<String, String>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, because every findViewById there depends on it.
        setContentView(LayoutRes.activity_personal_account_apply);
        activity = this;
        initViews();
        StatisticsReporter.sendStatistic(activity, "1016");
    }

    /**
     * Each view is looked up and wired only when it exists in the layout. The province and bank
     * loads start only when their buttons are present, so a layout without them never fills those
     * lists.
     */
    public void initViews() {
        nextButton = (Button)findViewById(IdRes.btn_account_next);
        if (null != nextButton) {
            nextButton.setOnClickListener(this);
        }

        TextView ruleText = (TextView)findViewById(IdRes.txt_account_rule);
        if (null != ruleText) {
            String textString = activity.getResources().getString(StringRes.account_rule_text);
            SpannableString linkTextString = new SpannableString(textString);
            OnlineAccountRiskNoticeSpan riskNoticeSpan = new OnlineAccountRiskNoticeSpan(this);
            OnlineAccountServiceSpan serviceSpan = new OnlineAccountServiceSpan(this);

            // The first 《…》 pair gets the risk notice span and the last pair the service span; the
            // +1 makes the exclusive end include the closing bracket. Example: in "A《X》B《Y》" the
            // first span covers 1 to 4 and the second 5 to 8.
            linkTextString.setSpan(riskNoticeSpan, textString.indexOf("《"), textString.indexOf("》") + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            linkTextString.setSpan(serviceSpan, textString.lastIndexOf("《"), textString.lastIndexOf("》") + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            ruleText.setText(linkTextString);
            // Without LinkMovementMethod the TextView would not pass touches to the clickable
            // spans.
            ruleText.setMovementMethod(LinkMovementMethod.getInstance());
        }

        CheckBox agree = (CheckBox)findViewById(IdRes.checkbox_agree);
        if (null != agree) {
            // The checkbox is handled in onClick, where its checked state enables or disables the
            // next button.
            agree.setOnClickListener(this);
        }

        phoneEdit = (EditText)findViewById(IdRes.edit_phone_number);
        codeEdit = (EditText)findViewById(IdRes.edit_code);
        sendCodeButton = (Button)findViewById(IdRes.bt_send_code);
        if (null != sendCodeButton) {
            sendCodeButton.setOnClickListener(this);
        }
        // Registered with the highest priority so this receiver gets the SMS broadcast early;
        // onDestroy unregisters it.
        smsReceiver = new SMSBroadcastReceiver();
        IntentFilter filter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
        filter.setPriority(Integer.MAX_VALUE);
        registerReceiver(smsReceiver, filter);
        smsReceiver.setListener(new SmsCodeFillListener2(this));

        provinceButton = (Button)findViewById(IdRes.account_prov);
        cityButton = (Button)findViewById(IdRes.account_city);
        // Both lists are loaded only when both buttons exist, since the city branch in onClick
        // reads the province button's tag.
        if (null != provinceButton && null != cityButton) {
            provinceButton.setOnClickListener(this);
            cityButton.setOnClickListener(this);
            new LoadProvinceListTask().execute();
        }

        bankButton = (Button)findViewById(IdRes.account_bank);
        if (null != bankButton) {
            bankButton.setOnClickListener(this);
            new LoadBankListTask().execute();
        }

        codeImage = (ImageView)findViewById(IdRes.img_account_code);
        TextView imgChangeButton = (TextView)findViewById(IdRes.txt_account_change_verify_code);
        if (null != imgChangeButton) {
            imgChangeButton.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == IdRes.btn_account_next) {
            // Walks the required fields in array order and stops at the first failing one, so the
            // user is pointed to the earliest missing field.
            for (int i = 0; i < requiredFieldIds.length; i++) {
                EditText editText = (EditText)findViewById(requiredFieldIds[i]);
                if (null != editText) {
                    String fieldContent = editText.getText().toString().trim();
                    if (TextUtils.isEmpty(fieldContent)) {
                        // An empty image code whose parent is still GONE means no image code has
                        // been shown yet, so the user is sent back to the SMS step instead of
                        // getting the generic message.
                        if (requiredFieldIds[i] == IdRes.edit_img_code) {
                            View viewToJudge = (View)editText.getParent();
                            if (viewToJudge.getVisibility() == View.GONE) {
                                showCusToast("请先完成短信验证码!");
                                return;
                            }
                        }
                        formParams.remove(requiredFieldKeys[i]);
                        // edit_account_manager is the only field allowed to stay empty; its key is
                        // removed and the loop goes on. An empty image code with a visible parent
                        // lands here too and is rejected.
                        if (requiredFieldIds[i] != IdRes.edit_account_manager) {
                            showCusToast("请填写完整信息!");
                            editText.requestFocus();
                            return;
                        }
                        
                    } else {
                        formParams.put(requiredFieldKeys[i], fieldContent);
                    }
                }
            }

            // The picked ProvinceModel is expected as the button's tag; a null tag means nothing
            // was picked yet.
            ProvinceModel provinceModel = (ProvinceModel)provinceButton.getTag();
            if (null != provinceModel) {
                formParams.put("province", provinceModel.getProvinceName());
            } else {
                showCusToast("请选择省份！");
                return;
            }

            CityModel cityModel = (CityModel)cityButton.getTag();
            if (null != cityModel) {
                formParams.put("city", cityModel.getCityName());
            } else {
                showCusToast("请选择城市！");
                return;
            }

            BankInfo bankInfo = (BankInfo) bankButton.getTag();
            if (null != bankInfo) {
                // The bank value is turned into a string by concatenation, because formParams
                // holds only strings.
                formParams.put("bankId", bankInfo.getValue() + "");
            } else {
                showCusToast("请选择签约银行！");
                return;
            }

            // The task receives the same map instance, so later edits to formParams also affect
            // the extras read from it after submission.
            new SubmitTask().execute(formParams);
            
        } else if (id == IdRes.checkbox_agree) {
            if ((v instanceof CheckBox)) {
                CheckBox cb = (CheckBox) v;
                if (null != nextButton) {
                    // Next stays usable only while the agreement box is checked.
                    nextButton.setEnabled(cb.isChecked());
                }
            }

        } else if (id == IdRes.bt_send_code) {
            sendVerifyCode();

        } else if (id == IdRes.account_prov) {
            if (null != provinces && provinces.size() > 0) {
                AlertDialog.Builder dialog;
                // The themed Builder constructor exists only from API 11, so older devices fall
                // back to the default dialog style.
                if (Build.VERSION.SDK_INT >= 11) {
                    dialog = new AlertDialog.Builder(activity, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
                } else {
                    dialog = new AlertDialog.Builder(activity);
                }
                dialog.setIcon(DrawableRes.liverooms_tips_icon_pressed);
                dialog.setTitle("选择省份");

                String[] provinceNames = new String[provinces.size()];
                for (int i = 0; i < provinces.size(); i++) {
                    provinceNames[i] = provinces.get(i).getProvinceName();
                }
                // The listener gets the index of the tapped row, which matches the order of
                // provinces because the names array was built from it in order.
                dialog.setItems(provinceNames, new OnlineProvincePickListener(this));
                //show
                AlertDialog alertDialog = dialog.create();
                Window window = alertDialog.getWindow();
                // A transparent window background lets the Holo dialog theme draw without the
                // default frame behind it.
                window.setBackgroundDrawableResource(android.R.color.transparent);
                alertDialog.show();
            } else {
                showCusToast("省份获取失败，请稍候再试");
            }

        } else if (id == IdRes.account_city) {
            if (null != cities && cities.size() > 0) {
                AlertDialog.Builder dialog;
                if (Build.VERSION.SDK_INT >= 11) {
                    dialog = new AlertDialog.Builder(activity, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
                } else {
                    dialog = new AlertDialog.Builder(activity);
                }
                dialog.setIcon(DrawableRes.liverooms_tips_icon_pressed);
                dialog.setTitle("选择城市");

                String[] cityNames = new String[cities.size()];
                for (int i = 0; i < cities.size(); i++) {
                    cityNames[i] = cities.get(i).getCityName();
                }
                // Rows are built from cities in list order, so a row index matches an entry in
                // cities.
                dialog.setItems(cityNames, new OnlineCityPickListener(this));
                //show
                AlertDialog alertDialog = dialog.create();
                Window window = alertDialog.getWindow();
                window.setBackgroundDrawableResource(android.R.color.transparent);
                alertDialog.show();

            } else {
                // With no city list, the message tells apart a missing province choice from a
                // failed city load.
                if (null == provinceButton.getTag()) {
                    showCusToast("请选择省份!");
                } else {
                    showCusToast("城市获取失败，请稍候再试");
                }
            }

        } else if (id == IdRes.account_bank) {
            if (null != banks && banks.size() > 0) {
                AlertDialog.Builder dialog;
                if (Build.VERSION.SDK_INT >= 11) {
                    dialog = new AlertDialog.Builder(activity, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
                } else {
                    dialog = new AlertDialog.Builder(activity);
                }
                dialog.setIcon(DrawableRes.liverooms_tips_icon_pressed);
                dialog.setTitle("选择签约银行");

                String[] bankNames = new String[banks.size()];
                for (int i = 0; i < banks.size(); i++) {
                    bankNames[i] = banks.get(i).getText();
                }
                // Row indexes follow the order of banks, whose getText values are used as the row
                // labels.
                dialog.setItems(bankNames, new BankPickListener(this));
                //show
                AlertDialog alertDialog = dialog.create();
                Window window = alertDialog.getWindow();
                window.setBackgroundDrawableResource(android.R.color.transparent);
                alertDialog.show();

            } else {
                showCusToast("银行获取失败，请稍候再试");
            }

        } else if (id == IdRes.txt_account_change_verify_code) {
            // The image tag stays null until an SMS request succeeds and handleSmsResult marks it,
            // so a new image code can only be requested after that step.
            if (null == codeImage.getTag()) {
                showCusToast("请先完成短信验证码");
            } else {
                String phone = phoneEdit.getText().toString().trim();
                if (!TextUtils.isEmpty(phone)) {
                    new LoadCodeImageTask().execute(phone);
                } else {
                    showCusToast("请先填写手机号码");
                }
            }
        }
    }

    /**
     * 发送验证码
     */
    private void sendVerifyCode() {
        // Emptiness is checked before the format check, so a blank field gets its own message.
        String phone = phoneEdit.getText().toString();
        if (null == phone || "".equals(phone)) {
            showCusToast("请先输入手机号码");
            return;
        }

        if (!PhoneValidator.isMobileNumber(phone)) {
            showCusToast("手机号码格式不正确");
            return;
        }

        new SendSmsTask().execute(phone);
    }

    /**
     * 重置发送按钮
     */
    public void resetSendButton() {
        // Drops every queued countdown message before re-enabling the button, so no earlier
        // message is left waiting in the queue. Both failure paths of handleSmsResult call this.
        handler.removeMessages(MSG_COUNTDOWN);
        if (null != sendCodeButton) {
            sendCodeButton.setEnabled(true);
            sendCodeButton.setText("重新获取");
        }
    }

    /**
     * 发送按钮倒计时
     */
    public void startCountdown() {
        // Called from SendSmsTask.onPreExecute on the UI thread, so the countdown starts before
        // the network result; failures undo it through resetSendButton.
        countdown = 120;
        handler.sendEmptyMessage(MSG_COUNTDOWN);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending countdown messages are removed so none reaches the handler after destruction.
        // The unregister call is wrapped because unregisterReceiver throws
        // IllegalArgumentException for a receiver that is not registered.
        handler.removeMessages(MSG_COUNTDOWN);
        try {
            if (null != smsReceiver) {
                unregisterReceiver(smsReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /******************************************************/

    /**
     * 发短信任务
     */
    class SendSmsTask extends AsyncTask<String, Void, CommonResponse<TempObject>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Starting the countdown here, before the request runs, keeps the button from being
            // pressed again while the request is in flight.
            startCountdown();
        }

        @Override
        protected CommonResponse<TempObject> doInBackground(String... params) {
            return requestSms(params);
        }

        @Override
        protected void onPostExecute(CommonResponse<TempObject> result) {
            handleSmsResult(result);
        }

        protected CommonResponse<TempObject> requestSms(String... params) {
            UserService service = new UserService(activity);
            CommonResponse<TempObject> response = null;
            try {
                // A KeyValuePair thrown by the service is only logged, and the null response is
                // reported as a failure in handleSmsResult.
                response = service.requestOpenAccountSms(params[0]);
            } catch (KeyValuePair e) {
                e.printStackTrace();
            }
            return response;
        }

        protected void handleSmsResult(CommonResponse<TempObject> response) {
            if (null != response) {
                if (response.isSuccess()) {
                    // A new image code is fetched only when a phone is entered and no image has
                    // been shown yet. The "success" tag marks the SMS step as done, which lets the
                    // change-image click proceed.
                    String phone = phoneEdit.getText().toString().trim();
                    if (!TextUtils.isEmpty(phone)
                            && !"set_img_success".equals(codeImage.getTag())) {
                        codeImage.setTag("success");
                        new LoadCodeImageTask().execute(phone);
                    }
                } else {
                    showCusToast(response.getErrorInfo());
                    resetSendButton();
                }
            } else {
                showCusToast("验证码获取失败");
                resetSendButton();
            }
        }
    }

    /**
     * 开户申请表单提交任务
     */
    class SubmitTask extends AsyncTask<Map<String, String>, Void, CommonResponse<AccountInfo>> {

        @Override
        protected void onPreExecute() {
            // The progress dialog stays up until handleSubmitResult hides it, which happens first
            // in every outcome.
            showNetLoadingProgressDialog("正在提交....");
        }

        @Override
        protected CommonResponse<AccountInfo> doInBackground(Map<String, String>... params) {
            return submit(params);
        }

        @Override
        protected void onPostExecute(CommonResponse<AccountInfo> result) {
            handleSubmitResult(result);
        }

        protected CommonResponse<AccountInfo> submit(Map<String, String>... params) {
            UserService service = new UserService(activity);
            // Only the first map passed to execute is submitted.
            return service.submitAccountForm(params[0]);
        }

        protected  void handleSubmitResult(CommonResponse<AccountInfo> response) {
            hideNetLoadingProgressDialog();
            if (null != response) {
                if (response.isSuccess()) {
                    Intent intent = new Intent(activity, PersonalOnlineAccountVerifyActivity.class);

                    // Account code and passwords are passed on only when the picked bank's text
                    // contains 工商, together with a marker extra.
                    if (null != bankButton && null != bankButton.getTag() &&
                            ((BankInfo)bankButton.getTag()).getText().contains("工商")) {
                        intent.putExtra("gongshang_bank", "gongshang_bank");
                        AccountInfo accountInfo = response.getData();
                        if (null != accountInfo) {
                            intent.putExtra("accountCode", accountInfo.getAccountCode());  //用户编号
                            intent.putExtra("accountPwd", accountInfo.getAccountPwd());    //交易密码
                            intent.putExtra("accountFundPwd", accountInfo.getAccountFundPwd());    //资金密码
                        }
                    }

                    intent.putExtra("ContacterPhoneNo", formParams.get("ContacterPhoneNo"));  //手机号
                    intent.putExtra("name", formParams.get("name"));
                    intent.putExtra("organizationCode", formParams.get("organizationCode"));  //组织机构代码
                    startActivityForResult(intent, REQUEST_VERIFY);
                } else if ("70018".equals(response.getErrorCode())) {
                    showCusToast(response.getErrorInfo());
                    Intent intent = new Intent(activity, PersonalOnlineAccountVerifyActivity.class);
                    intent.putExtra("ContacterPhoneNo", formParams.get("ContacterPhoneNo"));  //手机号
                    intent.putExtra("name", formParams.get("name"));
                    intent.putExtra("organizationCode", formParams.get("organizationCode"));  //组织机构代码
                    startActivityForResult(intent, REQUEST_VERIFY);
                } else {
                    showCusToast(response.getErrorInfo());
                }
            } else {
                showCusToast("提交失败，请稍后再试");
            }
        }
    }

    /**
     * 获取省份列表Task
     */
    class LoadProvinceListTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            // Nothing is done on the UI thread after the load; the picker reads provinces later,
            // when the button is clicked.
            return fetchProvinces(params);
        }

        protected Void fetchProvinces(Void... params) {
            CommonResponse4List<ProvinceModel> result = NewsDataHelper.getProvinceList(activity);
            if (null != result && result.isSuccess()) {
                provinces = result.getData();
            }
            return null;
        }
    }

    /**
     * 获取城市列表Task
     */
    class LoadCityListTask extends AsyncTask<ProvinceModel, Void, Void> {

        @Override
        protected Void doInBackground(ProvinceModel... params) {
            return fetchCities(params);
        }

        protected Void fetchCities(ProvinceModel... params) {
            // The cities field is replaced only on success, so after a failed load the list from
            // an earlier province stays in place.
            CommonResponse4List<CityModel> result = NewsDataHelper.getCityList(activity, params[0]);
            if (null != result && result.isSuccess()) {
                cities = result.getData();
            }
            return null;
        }
    }

    /**
     * 获取银行列表Task
     */
    class LoadBankListTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            return fetchBanks(params);
        }

        protected Void fetchBanks(Void... params) {
            CommonResponse4List<BankInfo> result = NewsDataHelper.getBankList(activity);
            if (null != result && result.isSuccess()) {
                // A failed or unsuccessful response leaves banks null, and the bank click then
                // shows the load failure message.
                banks = result.getData();
            }
            return null;
        }
    }

    /**
     * 获取验证码图片Task
     */
    class LoadCodeImageTask extends AsyncTask<String, Void, InputStream> {

        @Override
        protected InputStream doInBackground(String... params) {
            return fetchCodeImage(params);
        }

        @Override
        protected void onPostExecute(InputStream result) {
            showCodeImage(result);
        }

        protected InputStream fetchCodeImage(String... params) {
            // The image is fetched for the phone number passed to execute, the trimmed phone field
            // at the time of the call.
            return NewsDataHelper.getCheckCodeStream(activity, params[0]);
        }

        protected void showCodeImage(InputStream result) {
            // The tag "set_img_success" is set only after a bitmap decodes; it stops
            // handleSmsResult from fetching again, and the container is made visible if it was
            // GONE.
            if (null != result && null != codeImage) {
                try {
                    Bitmap bitmap = BitmapFactory.decodeStream(result);
                    if (null != bitmap) {
                        codeImage.setImageBitmap(bitmap);
                        codeImage.setTag("set_img_success");
                        View view =  PersonalOnlineAccountActivity.this.findViewById(IdRes.lin_account_img_code);
                        if (view != null && view.getVisibility() == View.GONE) {
                            view.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (OutOfMemoryError oom) {
                    // An OutOfMemoryError while decoding is only logged, leaving the image, tag
                    // and container as they were.
                    oom.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Closes the form only when the verification screen reports RESULT_OK for REQUEST_VERIFY;
        // any other result leaves the user on the filled form.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_VERIFY) {
            finish();
        }
    }
}
