/*
 * Shows the result screen of an online account application, built entirely from intent extras
 * passed in by the verify screen. A non-empty "gongshang_bank" extra selects a variant that shows
 * a dealer code and password block and an SMS button; otherwise a plain success text is shown.
 * Both variants show the current date, the applicant name, organization code and contact phone.
 * The SMS button runs SendSmsTask with the phone number stored by showAccountInfo, and doMyfinish
 * returns RESULT_OK so the screen that started this one can close as well.
 */
package me.gold.day.android.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.calrenor.day.entity.TempObject;
import cn.calrenor.day.entity.response.CommonResponse;
import cn.calrenor.day.model.KeyValuePair;
import cn.calrenor.day.model.ResourceIds;

import java.text.SimpleDateFormat;
import java.util.Date;

import me.gold.day.android.base.BaseActivity;
import me.gold.day.android.service.UserService;
import me.gold.day.android.tools.StatisticsUtil;
import me.gold.day.android.ui.liveroom.util.StringUtils;

public class PersonalOnlineAccountSuccessActivity extends BaseActivity implements
        View.OnClickListener {

    /**
     * Holds this instance so the inner SendSmsTask can pass the activity to UserService as its
     * context.
     */
    private PersonalOnlineAccountSuccessActivity activity;
    private String contacterPhoneNo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.LayoutRes.activity_personal_account_success_yss);
        activity = this;
        // Any non-empty value selects the bank variant in every branch of showAccountInfo; a null
        // or empty extra selects the plain success layout.
        String gongshangBank = getIntent().getStringExtra("gongshang_bank");
        showAccountInfo(gongshangBank);

        StatisticsUtil.trackEvent(activity,"firm_offer_account_success");
    }

    /**
     * Each view is looked up and skipped when absent, so the method tolerates layouts missing some
     * ids; the repeated isEmpty checks on gongshangBank keep the title, credential block and SMS
     * button in the same variant.
     */
    public void showAccountInfo(String gongshangBank) {
        TextView accountTitleView = (TextView) findViewById(ResourceIds.IdRes.txt_account_title);
        if (accountTitleView != null) {
            if (!TextUtils.isEmpty(gongshangBank)) {

                accountTitleView.setText(activity.getResources().getString(
                        ResourceIds.StringRes.account_success_title_gongshang));

            } else {
                accountTitleView.setText(activity.getResources().getString(
                        ResourceIds.StringRes.account_success_title));
            }

        }

        LinearLayout gongshangBankView = (LinearLayout) findViewById(ResourceIds.IdRes.lin_account_gongshang_bank);
        if (gongshangBankView != null) {
            if (!TextUtils.isEmpty(gongshangBank)) {
                gongshangBankView.setVisibility(View.VISIBLE);
                TextView accountDealerCodeView = (TextView) findViewById(ResourceIds.IdRes.txt_account_dealers_code);
                if (accountDealerCodeView != null) {
                    // The three credential extras are read only in the bank variant; each value
                    // goes through valueOrDefault with "---" as the fallback.
                    accountDealerCodeView.setText(StringUtils.valueOrDefault(getIntent().getStringExtra("accountCode"),"---"));
                }

                TextView accountDealerPwdView = (TextView) findViewById(ResourceIds.IdRes.txt_account_dealers_pwd);
                if (accountDealerPwdView != null) {
                    accountDealerPwdView.setText(StringUtils.valueOrDefault(getIntent().getStringExtra("accountPwd"),"---"));
                }

                TextView accountFundPwdView = (TextView) findViewById(ResourceIds.IdRes.txt_account_funds_pwd);
                if (accountFundPwdView != null) {
                    accountFundPwdView.setText(StringUtils.valueOrDefault(getIntent().getStringExtra("accountFundPwd"),"---"));
                }
            } else {
                gongshangBankView.setVisibility(View.GONE);
            }
        }

        Button smsView = (Button) findViewById(ResourceIds.IdRes.btn_account_send_sms);
        TextView successView = (TextView) findViewById(ResourceIds.IdRes.txt_account_success);
        // Both views must exist for either to change; the click listener is attached only in the
        // bank variant, so the SMS branch of onClick is reachable only there.
        if (smsView != null && successView != null) {
            if (!TextUtils.isEmpty(gongshangBank)) {
                smsView.setVisibility(View.VISIBLE);
                smsView.setOnClickListener(this);
                successView.setVisibility(View.GONE);
            } else {
                smsView.setVisibility(View.GONE);
                successView.setVisibility(View.VISIBLE);
                successView.getPaint().setFakeBoldText(true);
            }
        }

        TextView timeView = (TextView) findViewById(ResourceIds.IdRes.txt_account_time);
        if (timeView != null) {
            // Shows the date at the moment the screen is built, formatted as year, month and day
            // followed by Chinese unit characters.
            timeView.setText(new SimpleDateFormat("yyyy年MM月dd日").format(new Date()));
        }

        TextView dealerNameView = (TextView) findViewById(ResourceIds.IdRes.txt_account_dealers_name);
        if (dealerNameView != null) {
            dealerNameView.setText(StringUtils.valueOrDefault(getIntent().getStringExtra("name"), "---"));
        }

        TextView dealerNumView = (TextView) findViewById(ResourceIds.IdRes.txt_account_person_number);
        if (dealerNumView != null) {
            dealerNumView.setText(StringUtils.valueOrDefault(getIntent().getStringExtra("organizationCode"),"---"));
        }

        TextView dealerPhoneView = (TextView) findViewById(ResourceIds.IdRes.txt_account_phone_number);
        if (dealerPhoneView != null) {
            // Kept in a field because onClick later sends the SMS to this number; it is assigned
            // only when the phone view exists.
            contacterPhoneNo = getIntent().getStringExtra("ContacterPhoneNo");
            dealerPhoneView.setText(StringUtils.valueOrDefault(contacterPhoneNo,"---"));
        }

        TextView look = (TextView) findViewById(ResourceIds.IdRes.account_look);
        if (look != null) {
            look.setOnClickListener(this);
        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResourceIds.IdRes.btn_account_send_sms) {
            // The number is the single AsyncTask parameter and is read back as params[0] in
            // sendSms.
            new SendSmsTask().execute(contacterPhoneNo);
        } else if (id == ResourceIds.IdRes.account_look) {
            Intent www = new Intent(activity, WebActivity.class);
            www.putExtra("url", "http://mobile.account-guide.example/product/spkhbz/");
            www.putExtra("title", "开户必看");
            startActivity(www);
        }
    }

    /**
     * Runs the SMS request off the main thread and turns its result into a toast on the main
     * thread.
     */
    class SendSmsTask extends AsyncTask<String, Void, CommonResponse<TempObject>> {

        @Override
        protected CommonResponse<TempObject> doInBackground(String... params) {
            return sendSms(params);
        }

        @Override
        protected void onPostExecute(CommonResponse<TempObject> smsResult) {
            onSmsResult(smsResult);
        }

        protected CommonResponse<TempObject> sendSms(String... params) {
            UserService service = new UserService(activity);
            CommonResponse<TempObject> smsResult = null;
            try {
                smsResult = service.querySuccessAccountSms(params[0]);
            } catch (KeyValuePair ex) {
                ex.printStackTrace();
            }
            return smsResult;
        }

        protected void onSmsResult(CommonResponse<TempObject> smsResult) {
            // Three outcomes: null gives the fixed failure text, success gives a confirmation, and
            // any other result shows the server's error info.
            if (smsResult != null) {
                if (smsResult.isSuccess()) {
                    showCusToast("短信发送成功，请注意查收！");
                } else {
                    showCusToast(smsResult.getErrorInfo());
                }
            } else {
                showCusToast("发送失败！");
            }
        }
    }

    @Override
    public void doMyfinish() {
        // RESULT_OK lets the verify activity, which started this one with REQUEST_SUCCESS, finish
        // itself too.
        setResult(RESULT_OK);
        finish();
    }
}
