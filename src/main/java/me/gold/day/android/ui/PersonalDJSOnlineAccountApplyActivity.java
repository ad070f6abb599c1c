/*
 * Second step of an account application: it takes the fields already collected in the launching
 * Intent's extras, adds the values typed here and a picked province and city, and submits them.
 * Province and city lists load on background tasks into the provinces and cities fields. The pick
 * buttons keep the chosen models as view tags, and the submit path reads them back from there. A
 * captcha image is fetched from a URL built from the phone and name extras. A successful submit
 * opens the success screen for result, and when that screen returns RESULT_OK this one also
 * finishes with RESULT_OK.
 */
package me.gold.day.android.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.calrenor.day.entity.AccountInfo;
import cn.calrenor.day.entity.city.CityModel;
import cn.calrenor.day.entity.city.ProvinceModel;
import cn.calrenor.day.entity.response.CommonResponse;
import cn.calrenor.day.entity.response.CommonResponse4List;
import cn.calrenor.day.res.R;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.gold.day.android.base.BaseActivity;
import me.gold.day.android.image.ImageOptions;
import me.gold.day.android.service.NewsDataHelper;
import me.gold.day.android.service.UserService;
import me.gold.day.android.ui.liveroom.util.PhoneValidator;

public class PersonalDJSOnlineAccountApplyActivity extends BaseActivity implements View.OnClickListener{

    /**
     * 申请按钮
     */
    private Button nextButton;

    /**
     * 展示验证码图片
     */
    private ImageView codeImage;


    /**
     * 宿主Activity
     */
    PersonalDJSOnlineAccountApplyActivity hostActivity;

    /**
     * Request code for the success screen; onActivityResult reacts only to this code paired with
     * RESULT_OK.
     */
    public static final int REQUEST_ACCOUNT_SUCCESS = 3;

    /**
     * 省
     */
    Button provinceButton;
    /**
     * 市
     */
    Button cityButton;

    /**
     * Runs parallel to editTextKeys: the input at index i is stored under the key at the same
     * index, so both arrays must keep the same order and length (six each).
     */
    private int[] editTextIds = new int[]{
            R.id.edit_account_address, R.id.edit_zip_code, R.id.edit_emergency_contact,
        R.id.edit_emergency_contact_phone, R.id.edit_img_code, R.id.edit_account_town};

    private String[] editTextKeys = new String[]{ "address2",
            "postCode","contactMan", "contacterPhoneNo",
            "yanzhengma", "town"};

    Bundle formBundle = null;

    /**
     * Keys copied from formBundle into formValues on submit. A key absent from the bundle is left
     * out of the map rather than sent empty. name, phone, papersName and email are never written
     * on this screen, so they can only come from the extras.
     */
    private String[] requiredKeys=new String[]{
            "name","phone","papersName", "email",
            "province", "city", "town",
            "address2","postCode","contactMan",
            "contacterPhoneNo","yanzhengma"
            };

    /**
     * Map handed to SubmitFormTask; it is a field, so it is reused across submit taps.
     */
    private Map<String,String> formValues = new HashMap<>();

    /**
     * Matched with String.contains, so a province counts as a municipality when its name is a
     * substring of this text, e.g. "上海".
     */
    String municipalityNames = new String("北京上海重庆天津");

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_personal_account_apply_dls);
        hostActivity=this;

        // Extras may be null. Later steps check formBundle, and on submit the screen is closed
        // when it is missing.
        formBundle = getIntent().getExtras();

        initViews();
    }

    /**
     * 初始化
     */
    public void initViews() {
        nextButton = (Button)findViewById(R.id.btn_account_next);

        if (nextButton != null){
            nextButton.setOnClickListener(this);
        }

        codeImage = (ImageView)findViewById(R.id.img_account_code);

        //风险说明协议
        TextView txtRule = (TextView)findViewById(R.id.txt_account_rule);
        if(txtRule != null){
            String ruleString = getResources().getString(R.string.account_rule_text_dls);
            //1、要展示的文字
            SpannableString spanS=new SpannableString(ruleString);
            //风险提示
            DjsRiskDisclosureSpan riskDisclosureSpan = new DjsRiskDisclosureSpan(this);
            //用户协议
            DjsClientAgreementSpan clientAgreementSpan = new DjsClientAgreementSpan(this);
            // The first 《…》 pair becomes the risk disclosure link and the last pair becomes the
            // client agreement link; the +1 keeps the closing 》 inside the span. With text like
            // "…《A》…《B》" the spans cover 《A》 and 《B》.
            spanS.setSpan(riskDisclosureSpan, ruleString.indexOf("《"), ruleString.indexOf("》") + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spanS.setSpan(clientAgreementSpan, ruleString.lastIndexOf("《"), ruleString.lastIndexOf("》") + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            txtRule.setText(spanS);
            // LinkMovementMethod is what makes the clickable spans respond to taps.
            txtRule.setMovementMethod(LinkMovementMethod.getInstance());
        }
        CheckBox checkBox = (CheckBox)findViewById(R.id.checkbox_agree);
        if(checkBox != null){
            // Ticking the box drives the next button's enabled state, in the checkbox branch of
            // onClick.
            checkBox.setOnClickListener(this);
        }

        //点击刷新验证码
        RelativeLayout relCode = (RelativeLayout)findViewById(R.id.rel_account_code);
        if(relCode != null){
            relCode.setOnClickListener(this);
        }

        provinceButton = (Button)findViewById(R.id.account_prov);
        cityButton = (Button)findViewById(R.id.account_city);
        if(provinceButton != null && cityButton != null){
            provinceButton.setOnClickListener(this);
            cityButton.setOnClickListener(this);
            // Provinces start loading only when both pickers exist. The province branch of onClick
            // starts the load again if the list is still empty.
            new LoadProvincesTask().execute();
        }

        if(formBundle != null){
            String phone = formBundle.getString("phone");
            String name = formBundle.getString("name");
            if(!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(name)) {
                // The captcha needs both phone and name; if either extra is empty, no image is
                // requested.
                imageLoader.displayImage(buildCheckCodeUrl(phone, name), codeImage, ImageOptions.codeImageOptions(hostActivity, R.drawable.image_code_trans));
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Only the bundle is replaced; the captcha image is not reloaded until the code area is
        // tapped.
        formBundle = intent.getExtras();
    }

    /**
     * Called when a view has been clicked.
     *
     * @param v The view that was clicked.
     */
    @Override
    public void onClick(View v) {
        int eleId=v.getId();
        if(eleId == R.id.btn_account_next){
            EditText et_Address = null;
            String et_Address_content = "";
            // Walks the inputs in array order and stops at the first empty or invalid one, so
            // earlier inputs are already written into formBundle when a later one fails. Inputs
            // absent from the layout are skipped.
            for(int i=0;i<editTextIds.length; i++) {
                et_Address = (EditText) findViewById(editTextIds[i]);
                if(et_Address != null){
                    et_Address_content = et_Address.getText().toString().trim();

                    if(TextUtils.isEmpty(et_Address_content)){
                        // Town is the one optional input: when left empty it gets a default value
                        // and skips the phone check below.
                        if(R.id.edit_account_town != editTextIds[i]){
                            showCusToast("请填写完整信息!");
                            et_Address.requestFocus();
                            return;
                        }
                        else{
                            //市、县级市：为空时默认传该值
                            if(formBundle != null){
                                formBundle.putString(editTextKeys[i], "市、县级市");
                            }
                            continue;
                        }
                    }
                    // Only the emergency contact phone gets a format check; a bad value shows an
                    // error but does not move focus.
                    if(R.id.edit_emergency_contact_phone == editTextIds[i]){
                        if(!PhoneValidator.isMobileNumber(et_Address_content)){
                            showCusToast("手机号码格式不正确！");
                            return;
                        }
                    }

                    if(formBundle != null){
                        formBundle.putString(editTextKeys[i], et_Address_content);
                    }
                } //EditText ele is not null;
            }
            // Runs after the loop, so for a municipality the town value (typed or default) is
            // overwritten by the picked city name below.
            if(formBundle != null){
                //省份地区：默认传省份
                ProvinceModel proven = (ProvinceModel)provinceButton.getTag();
                if(proven == null){
                    showCusToast("请选择省份！");
                    return;
                }
                // The province comes from the picker button's tag; without a pick, the submit
                // stops here.
                formBundle.putString("province",proven.getProvinceName());
                //四大直辖市
                boolean isProvinceBottom = false;
                if(municipalityNames.contains(proven.getProvinceName())){
                    isProvinceBottom = true;
                }
                //城市
                CityModel city = (CityModel)cityButton.getTag();
                if(city == null){
                    showCusToast("请选择城市！");
                    return;
                }
                // Municipality case: city gets the province name and the picked entry goes into
                // town. For example, picking 上海 and then a district stores city=上海 and town=that
                // district. Otherwise town keeps the typed or default value.
                if(isProvinceBottom){
                    formBundle.putString("city",proven.getProvinceName());
                    formBundle.putString("town",city.getCityName());
                }
                else{
                    formBundle.putString("city",city.getCityName());
                }
            }
            //收集填写的信息 -
            for(int i=0;i<requiredKeys.length;i++){
                // Only keys present in the bundle are copied into formValues.
                if(formBundle != null && formBundle.containsKey(requiredKeys[i])){
                    formValues.put(requiredKeys[i],formBundle.getString(requiredKeys[i]));
                }
            }

            if(formBundle != null) {
                // Reaching this with a non-null formBundle means all validation above passed,
                // since each failure returns early.
                new SubmitFormTask().execute(formValues);
            } else{
                showCusToast("用户信息丢失，请重新填写。");
                // Without extras there is no name or phone to submit, so the screen is closed.
                doMyfinish();
            }
        }//reg-code
        else if(eleId== R.id.rel_account_code){
            if(formBundle != null){

                String phone = formBundle.getString("phone");
                String name = formBundle.getString("name");
                if(!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(name)){
                    imageLoader.displayImage(buildCheckCodeUrl(phone,name),codeImage, ImageOptions.codeImageOptions(hostActivity,R.drawable.image_code_trans));
                }
            }
        }//省份对话框
        else if(eleId == R.id.account_prov){
            // If no provinces are loaded yet, a tap starts a new load instead of opening a dialog,
            // and the user must tap again after it completes.
            if(provinces != null && provinces.size() > 0){
                AlertDialog.Builder builder;

                // API 11 is the level that introduced the Holo dialog theme; older devices use the
                // default builder.
                if(Build.VERSION.SDK_INT >=11){
                    builder = new AlertDialog.Builder(hostActivity
                    ,android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
                }
                else{
                    builder=new AlertDialog.Builder(hostActivity);
                }

                builder.setIcon(R.drawable.liverooms_tips_icon_pressed);
                builder.setTitle("选择省份");

                //list的items是string类型的
                String[] items = new String[provinces.size()];

                for(int i=0,len=provinces.size();i<len;++i){
                    items[i] = provinces.get(i).getProvinceName();
                }
                //items，第二个参数是点击list的item响应的事件
                builder.setItems(items, new ProvincePickListener(this));

                Dialog show = builder.create();
                show.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                show.show();
            } else {
                new LoadProvincesTask().execute();
            }
        }//城市选择
        else if(eleId == R.id.account_city){
            // When the city list is empty, the message shown depends on whether a province has
            // been picked yet.
            if(cities != null && cities.size() > 0){
                AlertDialog.Builder builder;

                if(Build.VERSION.SDK_INT >=11){
                    builder = new AlertDialog.Builder(hostActivity
                            ,android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
                }
                else{
                    builder=new AlertDialog.Builder(hostActivity);
                }

                builder.setIcon(R.drawable.liverooms_tips_icon_pressed);
                builder.setTitle("选择城市");

                //list的items是string类型的
                String[] items = new String[cities.size()];

                for(int i=0,len=cities.size();i<len;++i){
                    items[i] = cities.get(i).getCityName();
                }
                //items，第二个参数是点击list的item响应的事件
                builder.setItems(items, new CityPickListener(this));

                Dialog show = builder.create();
                show.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                show.show();
            } else {
                if(provinceButton.getTag() == null){
                    showCusToast("请选择省份!");
                } else {
                    showCusToast("城市获取失败，请稍候再试");
                }
            }
        }//钩选协议
        else if(eleId == R.id.checkbox_agree){
            // The agreement box enables the submit button when checked and disables it when
            // unchecked.
            if(v instanceof CheckBox){
                CheckBox chk_read = (CheckBox) v;
                if(nextButton != null){
                    nextButton.setEnabled(chk_read.isChecked());
                }
            }
        }
    }

    /**
     * 拼装验证码URL
     * @param phone 手机号
     * @param name 用户姓名
     */
    public String buildCheckCodeUrl(String phone,String name){
        String url="http://mobile.account-service.example/openAccount/dl/get/checkCode?phone={phone}&name={name}";
        // Both values are percent-encoded with Uri.encode before substitution, so spaces, & or
        // Chinese characters in a name cannot break the query string.
        url = url.replace("{phone}", Uri.encode(phone)).replace("{name}", Uri.encode(name));
        return url;
    }

    /**
     * 接收所启动Activity的返回值
     *
     * @param requestCode ，请求码，用于识别返回对象
     * @param resultCode ，结果码，用于识别返回的数据
     * @param data，包含附加信息的返回数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
       // Chains the finish: when the success screen ends with RESULT_OK, this screen also returns
       // RESULT_OK to its caller and closes. Any other result keeps it open.
       if(RESULT_OK == resultCode && requestCode == REQUEST_ACCOUNT_SUCCESS){
           setResult(RESULT_OK);
           finish();
       }
    }

    /**
     * 提交表单任务
     */
    class SubmitFormTask extends AsyncTask<Map<String,String>,Void,CommonResponse<AccountInfo>>{

        /**
         * onPreExecute and onPostExecute run on the UI thread, so the progress dialog is shown and
         * hidden there while submitForm runs in the background.
         */
        @Override
        protected void onPreExecute() {
            showNetLoadingProgressDialog("正在提交....");
        }

        @Override
        protected CommonResponse<AccountInfo> doInBackground(Map<String,String>... aMap){
            return submitForm(aMap);
        }

        @Override
        protected void onPostExecute(CommonResponse<AccountInfo> result) {
            onSubmitResult(result);
        }

        /**
         * 提交表单
         */
        protected CommonResponse<AccountInfo> submitForm(Map<String,String>... aMap){
            UserService service = new UserService(hostActivity);
            // Only the first map passed to execute is submitted.
            CommonResponse<AccountInfo> result = service.submitDjsAccountForm(aMap[0]);
            return result;
        }

        /**
         * 提交结果
         */
        protected void onSubmitResult(CommonResponse<AccountInfo> response){
            // The dialog is hidden before the response is checked, so every outcome, including a
            // null response, clears it.
            hideNetLoadingProgressDialog();
            if(response != null){
                if(response.isSuccess()){
                    AccountInfo accountInfo = response.getData();
                    // A successful response without data only hides the dialog; nothing else
                    // happens.
                    if(accountInfo != null) {
                        Intent intent = new Intent(hostActivity, PersonalDJSOnlineAccountSuccessActivity.class);
                        intent.putExtra("accountNumber",accountInfo.getAccountCode());
                        // Started for result with REQUEST_ACCOUNT_SUCCESS so that onActivityResult
                        // can close this screen afterwards.
                        hostActivity.startActivityForResult(intent,REQUEST_ACCOUNT_SUCCESS);
                    }
                } else{
                    showCusToast(response.getErrorInfo());
                }
            }
            else{
                //服务器连接失败
                showCusToast("提交失败，请稍后再试");
            }
        }
    }

    private ImageLoader imageLoader=ImageLoader.getInstance();
    /**
     * Written by the load tasks' background work and read by the picker dialogs in onClick; null
     * or empty means not loaded yet.
     */
    List<ProvinceModel> provinces = null;
    List<CityModel> cities = null;

    /**
     * 加载城市数据
     */
    class LoadCitiesTask extends AsyncTask<ProvinceModel,Void,Void>{

        @Override
        protected Void doInBackground(ProvinceModel... prov) {
            fetchCities(prov);
            return null;
        }

        /**
         * Loads the cities of the first province passed. A failed or unsuccessful response leaves
         * the previous cities list in place.
         */
        protected Void fetchCities(ProvinceModel... prov){
            CommonResponse4List<CityModel> response = NewsDataHelper.getCityList(hostActivity, prov[0]);
            if(response != null && response.isSuccess()){
               cities = response.getData();
            }
            return null;
        }
    }

    /**
     * 加载省份数据
     */
    class LoadProvincesTask extends AsyncTask<Void,Void,Void>{

        @Override
        protected Void doInBackground(Void... params) {
            fetchProvinces(params);
            return null;
        }

        /**
         * Replaces provinces only on success, so a failed request keeps whatever list was loaded
         * before, or null if none was.
         */
        protected Void fetchProvinces(Void... params){
            CommonResponse4List<ProvinceModel> response = NewsDataHelper.getProvinceList(hostActivity);
            if(response != null && response.isSuccess()){
                provinces = response.getData();
            }
            return null;
        }
    }//load province
}
