/*
 * Collects four identity photos and submits an online account application, or, when a
 * "gongshang_bank" extra is present, shows a waiting layout with a rotating image and a timer
 * handler instead. In the upload layout, four buttons each open PhotoSelectActivity for one slot;
 * the result either launches the camera into a cache file or supplies a picked path, and
 * showSelectedImage records that path in imagePaths under the slot's IMAGE_NAMES entry. The next
 * button chains UploadImageTask once per slot in array order, then SubmitAccountTask, whose
 * success opens PersonalOnlineAccountSuccessActivity with the intent extras forwarded. The fields
 * selectedViewId and imagePath carry state from the click through the picker and camera results.
 */
package me.gold.day.android.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import cn.calrenor.day.entity.response.CommonApiResult;
import cn.calrenor.day.model.ResourceIds;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import me.gold.day.android.base.BaseActivity;
import me.gold.day.android.image.photochoice.PhotoSelectActivity;
import me.gold.day.android.image.photochoice.util.ImageLoader;
import me.gold.day.android.service.UserService;
import me.gold.day.android.ui.liveroom.util.StringUtils;

public class PersonalOnlineAccountVerifyActivity extends BaseActivity implements
        View.OnClickListener {


    /**
     * Appended to the external storage root; getCacheImagePath and onDestroy build the same
     * directory from it, so the camera files written there are the ones removed on destroy.
     */
    public static final String CACHE_DIR = "/touzile/cache/account/";
    private PersonalOnlineAccountVerifyActivity activity;
    /**
     * Keys of imagePaths and names of the camera files; the array order is also the upload order
     * and gives the 1-based number sent with each upload.
     */
    private String[] IMAGE_NAMES = new String[]{"NAME1.jpg", "NAME2.jpg",
            "NAME3.jpg", "NAME4.jpg"};
    /**
     * Path of the latest pick or camera target, read by showSelectedImage; for a capture it is set
     * before the camera starts and used when it returns.
     */
    private String imagePath = null;
    private Map<String, String> imagePaths = new HashMap<String, String>();

    private String gongshangBank = null;
    private String contacterPhoneNo = null;
    /**
     * Index into IMAGE_NAMES of the image being uploaded; reset to 0 on any upload or submit
     * failure so the next tap restarts from the first image.
     */
    private int uploadIndex = 0;

    private static final int MSG_TIMER = 0;
    /**
     * True when onPause removed a pending timer message, telling onResume to restart the timer.
     */
    private boolean timerPaused = false;
    int countdownSeconds = 5;
    /**
     * Receives MSG_TIMER messages; the first one is sent from showGongshangStep.
     */
    Handler timerHandler = new VerifyCountdownHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.LayoutRes.activity_personal_account_verify_yss);
        activity = this;
        gongshangBank = getIntent().getStringExtra("gongshang_bank");
        contacterPhoneNo = getIntent().getStringExtra("ContacterPhoneNo");
        // A null or empty bank extra selects the photo upload layout; any other value selects the
        // waiting layout.
        if (TextUtils.isEmpty(gongshangBank)) {
            showUploadStep();
        } else {
            showGongshangStep();
        }
    }
    TextView rotateTimeView;
    public void showGongshangStep(){
        setAppCommonTitle("在线开户");

        TextView accountStepView = (TextView) findViewById(ResourceIds.IdRes.account_title_thr);
        if (accountStepView != null) {
            accountStepView.setSelected(true);
        }

        View uploadLayoutView = findViewById(ResourceIds.IdRes.scroll_not_gongshang_bank);
        if(uploadLayoutView != null) {
            uploadLayoutView.setVisibility(View.GONE);
        }

        View gongshangLayoutView = findViewById(ResourceIds.IdRes.lin_gongshang_bank);
        if(gongshangLayoutView != null) {
            gongshangLayoutView.setVisibility(View.VISIBLE);
        }

        Button btnView = (Button) findViewById(ResourceIds.IdRes.btn_account_before_gongshang);
        if (btnView != null) {
            btnView.setOnClickListener(this);
        }

        ImageView rotateImgView = (ImageView) findViewById(ResourceIds.IdRes.img_rotate);
        if (rotateImgView != null) {
            Animation operatingAnim = AnimationUtils.loadAnimation(activity, ResourceIds.AnimRes.account_rotate_anim);
            rotateImgView.startAnimation(operatingAnim);
        }

        rotateTimeView = (TextView) findViewById(ResourceIds.IdRes.txt_rotate_time);
        // Starts the timer at once; onPause and onResume stop and restart it through the same
        // message code.
        timerHandler.sendEmptyMessage(MSG_TIMER);
    }

    public void showUploadStep(){
        setAppCommonTitle("在线开户");
        Button btnView1 = (Button) findViewById(ResourceIds.IdRes.btn_account_upload1);
        if (btnView1 != null) {
            // The tag holds the matching image view id, which onClick copies into selectedViewId
            // so the later results know which slot they fill.
            btnView1.setTag(ResourceIds.IdRes.img_account_upload1);
            btnView1.setOnClickListener(this);
        }

        Button btnView2 = (Button) findViewById(ResourceIds.IdRes.btn_account_upload2);
        if (btnView2 != null) {
            btnView2.setTag(ResourceIds.IdRes.img_account_upload2);
            btnView2.setOnClickListener(this);
        }

        Button btnView3 = (Button) findViewById(ResourceIds.IdRes.btn_account_upload3);
        if (btnView3 != null) {
            btnView3.setTag(ResourceIds.IdRes.img_account_upload3);
            btnView3.setOnClickListener(this);
        }

        Button btnView4 = (Button) findViewById(ResourceIds.IdRes.btn_account_upload4);
        if (btnView4 != null) {
            btnView4.setTag(ResourceIds.IdRes.img_account_upload4);
            btnView4.setOnClickListener(this);
        }

        Button btnView5 = (Button) findViewById(ResourceIds.IdRes.btn_account_before);
        if (btnView5 != null) {
            btnView5.setOnClickListener(this);
        }

        Button btnView6 = (Button) findViewById(ResourceIds.IdRes.btn_account_next);
        if (btnView6 != null) {
            btnView6.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResourceIds.IdRes.btn_account_upload1 || id == ResourceIds.IdRes.btn_account_upload2
                || id == ResourceIds.IdRes.btn_account_upload3 || id == ResourceIds.IdRes.btn_account_upload4) {
            // selectedViewId becomes the image view id taken from the tag, not the id of the
            // clicked button.
            selectedViewId = (int)v.getTag();
            Intent changeItemIntent = new Intent(activity,
                    PhotoSelectActivity.class);
            startActivityForResult(changeItemIntent,
                    REQUEST_SELECT_PHOTO);
        } else if (id == ResourceIds.IdRes.btn_account_before_gongshang || id == ResourceIds.IdRes.btn_account_before) {
            finish();
        } else if (id == ResourceIds.IdRes.btn_account_next) {
            // Keys are the four IMAGE_NAMES, so a size of 4 means every slot has a path; fewer
            // stops here with a toast.
            if (imagePaths.size() < 4) {
                showCusToast("缺少上传图片!");
                return;
            }
            // Starts the chain at uploadIndex, normally 0; onUploadResult starts each following
            // upload.
            String path = imagePaths.get(IMAGE_NAMES[uploadIndex]);
            new UploadImageTask().execute(path, String
                    .valueOf(uploadIndex + 1));
        }

    }

    private int selectedViewId;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled picker, camera or success page results are ignored and change nothing.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_SUCCESS){
                // The success page returns RESULT_OK from doMyfinish, so this screen passes the
                // same result up and closes too.
                setResult(RESULT_OK);
                finish();
            } else {
                handlePhotoResult(requestCode,data);
            }
        }
    }

    /**
     * Request codes for the camera, the success page and PhotoSelectActivity; onActivityResult and
     * handlePhotoResult dispatch on them.
     */
    public static final int REQUEST_CAPTURE = 2;
    public static final int REQUEST_SUCCESS = 3;
    public static final int REQUEST_SELECT_PHOTO = 4;

    /**
     * The camera writes into the slot's fixed cache file, so a retake overwrites the earlier photo
     * at the same path.
     */
    private void captureImage(String name) {
        String cachePath = getCacheImagePath(name);
        if (cachePath != null) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            imagePath = cachePath;
            intent.putExtra(MediaStore.EXTRA_OUTPUT,
                    Uri.fromFile(new File(imagePath)));
            intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
            startActivityForResult(intent, REQUEST_CAPTURE);
        } else {
            showCusToast("内存卡不存在");
        }
    }

    /**
     * Returns null when external storage is not mounted, which captureImage reports with a toast.
     * Example: name NAME1.jpg gives the storage root followed by /touzile/cache/account/NAME1.jpg,
     * creating the directory first if it is missing.
     */
    public String getCacheImagePath(String name) {
        String cachePath = null;
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            File sdDir = null;
            sdDir = Environment.getExternalStorageDirectory();
            cachePath = sdDir.toString() + CACHE_DIR;
            File file = new File(cachePath);
            if (!file.exists()) {
                file.mkdirs();
            }
            cachePath = cachePath + name;
        }
        return cachePath;
    }

    private void handlePhotoResult(int requestCode,Intent data) {
        if (requestCode == REQUEST_SELECT_PHOTO) {// 选择图片页面返回
            // The picker returns either the marker text "takePhoto", meaning the camera was
            // chosen, or the file path of a picked picture.
            imagePath = data.getStringExtra("takePhoto");
            if (!TextUtils.isEmpty(imagePath)) {
                if ("takePhoto".equals(imagePath)) {// 照相
                    // Maps the slot's image view id to its fixed file name, e.g.
                    // img_account_upload3 captures into NAME3.jpg; an unmatched id launches
                    // nothing.
                    if (selectedViewId == ResourceIds.IdRes.img_account_upload1) {
                        captureImage(IMAGE_NAMES[0]);
                    } else if (selectedViewId == ResourceIds.IdRes.img_account_upload2) {
                        captureImage(IMAGE_NAMES[1]);
                    } else if (selectedViewId == ResourceIds.IdRes.img_account_upload3) {
                        captureImage(IMAGE_NAMES[2]);
                    } else if (selectedViewId == ResourceIds.IdRes.img_account_upload4) {
                        captureImage(IMAGE_NAMES[3]);
                    }

                } else {// 选择照片
                    showSelectedImage(selectedViewId);
                }
            }
        } else if (requestCode == REQUEST_CAPTURE) {
            // imagePath still holds the cache path set by captureImage, so the new photo is shown
            // in the slot that asked for it.
            showSelectedImage(selectedViewId);
        }
    }

    public void showSelectedImage(int viewId) {
        // A path already stored for any slot is rejected. Example: slot 1 holds /x.jpg and /x.jpg
        // is picked for slot 2, so the toast shows and the map is unchanged. Retaking a camera
        // photo for a slot that already has one reuses that slot's own path and is accepted.
        if (imagePaths.containsValue(imagePath)
                && !imagePath.equals(imagePaths.get(slotImageName(viewId)))) {
            showCusToast("请不要选择重复图片！");
            return;
        }
        // Stay -1 when viewId matches no slot, and the checks below then skip the label and button
        // updates.
        int txtViewId = -1;
        int btnViewId = -1;
        if (viewId == ResourceIds.IdRes.img_account_upload1) {
            imagePaths.put(IMAGE_NAMES[0], imagePath);
            txtViewId = ResourceIds.IdRes.txt_account_select1;
            btnViewId = ResourceIds.IdRes.btn_account_upload1;
        } else if (viewId == ResourceIds.IdRes.img_account_upload2) {
            imagePaths.put(IMAGE_NAMES[1], imagePath);
            txtViewId = ResourceIds.IdRes.txt_account_select2;
            btnViewId = ResourceIds.IdRes.btn_account_upload2;
        } else if (viewId == ResourceIds.IdRes.img_account_upload3) {
            imagePaths.put(IMAGE_NAMES[2], imagePath);
            txtViewId = ResourceIds.IdRes.txt_account_select3;
            btnViewId = ResourceIds.IdRes.btn_account_upload3;
        } else if (viewId == ResourceIds.IdRes.img_account_upload4) {
            imagePaths.put(IMAGE_NAMES[3], imagePath);
            txtViewId = ResourceIds.IdRes.txt_account_select4;
            btnViewId = ResourceIds.IdRes.btn_account_upload4;
        }
        ImageView imageView = (ImageView) findViewById(viewId);
        if (imageView != null) {
            // A retaken photo reuses its path, so the cached bitmap of the old one is dropped.
            MemoryCacheUtils.removeFromCache("file://" + imagePath, com.nostra13.universalimageloader.core.ImageLoader.getInstance().getMemoryCache());
            ImageLoader.getInstance(3, ImageLoader.QueueType.LIFO).loadImage(imagePath,
                    imageView);
        }
        if (txtViewId > 0) {
            TextView txtView = (TextView) findViewById(txtViewId);
            if (txtView != null) {
                txtView.setVisibility(View.VISIBLE);
            }
        }
        if (btnViewId > 0) {
            Button btnView = (Button) findViewById(btnViewId);
            if (btnView != null) {
                // The slot's button switches to the re-upload label once a photo is recorded.
                btnView.setText(activity.getResources().getString(
                        ResourceIds.StringRes.account_reupload_photo));
            }
        }
    }

    /**
     * Same mapping as the branches in showSelectedImage and handlePhotoResult; any other id gives
     * null, which the duplicate check treats as a slot with no stored path.
     */
    private String slotImageName(int viewId) {
        if (viewId == ResourceIds.IdRes.img_account_upload1) {
            return IMAGE_NAMES[0];
        } else if (viewId == ResourceIds.IdRes.img_account_upload2) {
            return IMAGE_NAMES[1];
        } else if (viewId == ResourceIds.IdRes.img_account_upload3) {
            return IMAGE_NAMES[2];
        } else if (viewId == ResourceIds.IdRes.img_account_upload4) {
            return IMAGE_NAMES[3];
        }
        return null;
    }

    @Override
    public void onPause(){
        super.onPause();
        // The OR keeps an earlier true when onPause runs twice before onResume, so a removed timer
        // message is not forgotten.
        timerPaused = timerPaused || timerHandler.hasMessages(MSG_TIMER);
        timerHandler.removeMessages(MSG_TIMER);
    }

    @Override
    public void onResume(){
        super.onResume();
        if (timerPaused) {
            timerPaused = false;
            timerHandler.sendEmptyMessage(MSG_TIMER);
        }
    }

    /**
     * Forwards the extras under the keys the success page reads; the account credentials go only
     * in the bank variant, matching where that page shows them.
     */
    public void gotoSuccessPage() {
        Intent siginUpIntent = new Intent(activity,
                PersonalOnlineAccountSuccessActivity.class);
        if (!TextUtils.isEmpty(gongshangBank)) {
            siginUpIntent.putExtra("gongshang_bank", gongshangBank);
            siginUpIntent.putExtra("accountCode", StringUtils.valueOrDefault(getIntent().getStringExtra("accountCode"),""));
            siginUpIntent.putExtra("accountPwd", StringUtils.valueOrDefault(getIntent().getStringExtra("accountPwd"),""));
            siginUpIntent.putExtra("accountFundPwd", StringUtils.valueOrDefault(getIntent().getStringExtra("accountFundPwd"),""));
        }
        siginUpIntent.putExtra("ContacterPhoneNo", contacterPhoneNo);
        siginUpIntent.putExtra("name", StringUtils.valueOrDefault(getIntent().getStringExtra("name"),""));
        siginUpIntent.putExtra("organizationCode", StringUtils.valueOrDefault(getIntent().getStringExtra("organizationCode"),""));

        // Started for a result so that a RESULT_OK from the success page closes this screen in
        // onActivityResult.
        startActivityForResult(siginUpIntent, REQUEST_SUCCESS);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        String cachePath = null;
        File sdDir = Environment.getExternalStorageDirectory();
        cachePath = sdDir.toString() + CACHE_DIR;
        File file = new File(cachePath);
        // Only plain files in the cache directory are deleted; subdirectories and the directory
        // itself remain.
        if (file.exists() && file.isDirectory()) {
            File[] files = file.listFiles();
            for (File file2 : files) {
                if (file2.isFile()) {
                    file2.delete();
                }
            }
        }
    }

    /**
     * Uploads one image per run and starts the next from onPostExecute, so each upload begins only
     * after the previous result has arrived.
     */
    class UploadImageTask extends AsyncTask<String, Void, CommonApiResult> {

        @Override
        protected CommonApiResult doInBackground(String... params) {
            return uploadImage(params);
        }

        @Override
        protected void onPostExecute(CommonApiResult accountResult) {
            onUploadResult(accountResult);
        }

        @Override
        protected void onPreExecute() {
            showNetLoadingProgressDialog("正在提交第" + (uploadIndex + 1) + "张图片.....");
        }

        protected CommonApiResult uploadImage(String... params) {
            UserService service = new UserService(activity);
            // params[0] is the file path and params[1] the 1-based image number, sent together
            // with the contact phone.
            CommonApiResult accountResult = service.uploadAccountPic(
                    params[0], contacterPhoneNo, params[1]);
            return accountResult;
        }

        protected void onUploadResult(CommonApiResult accountResult) {
            hideNetLoadingProgressDialog();
            if (accountResult != null) {
                if (accountResult.isSuccess()) {
                    // Example with four images: after index 0 succeeds, 3 > 0 so index 1 is
                    // uploaded as image 2; after index 3 succeeds, 3 > 3 fails and the submit task
                    // starts.
                    if (imagePaths.size() - 1 > uploadIndex) {
                        uploadIndex = uploadIndex + 1;
                        String path = imagePaths.get(IMAGE_NAMES[uploadIndex]);
                        new UploadImageTask().execute(path, String
                                .valueOf(uploadIndex + 1));
                    } else {
                        new SubmitAccountTask().execute();
                    }
                } else {
                    uploadIndex = 0;
                    showCusToast(accountResult.getErrorInfo());
                }
            } else {
                uploadIndex = 0;
                showCusToast("提交失败");
            }
        }
    }

    /**
     * Final step once every image has uploaded: asks the service to submit the application for the
     * contact phone.
     */
    class SubmitAccountTask extends AsyncTask<Void, Void, CommonApiResult> {

        @Override
        protected CommonApiResult doInBackground(Void... params) {
            return submitAccount(params);
        }

        @Override
        protected void onPostExecute(CommonApiResult accountResult) {
            onSubmitResult(accountResult);
        }

        @Override
        protected void onPreExecute() {
            showNetLoadingProgressDialog("服务器正在处理，请稍候....");
        }

        protected CommonApiResult submitAccount(Void... params) {
            UserService service = new UserService(activity);
            CommonApiResult accountResult = service
                    .submitAccountPic(contacterPhoneNo);
            return accountResult;
        }

        protected void onSubmitResult(CommonApiResult accountResult) {
            hideNetLoadingProgressDialog();
            if (accountResult != null) {
                if (accountResult.isSuccess()) {
                    // The only place the success page is opened, carrying the extras assembled in
                    // gotoSuccessPage.
                    gotoSuccessPage();
                } else {
                    uploadIndex = 0;
                    showCusToast(accountResult.getErrorInfo());
                }
            } else {
                uploadIndex = 0;
                showCusToast("提交失败");
            }
        }
    }
}
