/*
 * Runs the apply-as-analyst ("成为大神") form: it loads the stored user and closes if there is none,
 * then pre-fills the nickname and avatar. Tapping the header opens PhotoSelectActivity. Its result
 * is either the "takePhoto" marker, which leads to the camera and then to cropping, or a file
 * path, which goes straight to cropping. The cropped image is stored in avatarBitmap, either from
 * a fixed file on external storage or from inline result data when there is no storage. On submit,
 * ProfileSubmitTask sends the nickname and password, and on success AvatarUploadTask uploads
 * avatarBitmap if one was picked.
 */
package me.gold.day.android.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.calrenor.day.dao.UserInfoDao;
import cn.calrenor.day.entity.TempObject;
import cn.calrenor.day.entity.response.CommonApiResult;
import cn.calrenor.day.entity.response.CommonResponse;
import cn.calrenor.day.entity.trude.UserInfo;
import cn.calrenor.day.res.R;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

import me.gold.day.android.base.BaseActivity;
import me.gold.day.android.image.photochoice.PhotoSelectActivity;
import me.gold.day.android.service.UserService;
import me.gold.day.android.view.CircleImageView;

/**
 * 成为大神
 * @ClassName: PersonalCattleActivity 
 * @Description: 成为大神
 *
 */
public class PersonalCattleActivity extends BaseActivity implements View.OnClickListener {

	public static final String TAG = "PersonalCattleActivity";
	/**
	 * These request codes are the keys that handleActivityResult branches on, so each value must
	 * stay distinct.
	 */
	public static final int REQUEST_PHOTO_ALBUM = 0x01;
	public static final int REQUEST_CAMERA = 0x02;//照相
	public static final int REQUEST_CROP_DATA = 0x03;
	public static final int REQUEST_PHOTO_SELECT = 0x04;//选择头像
	public static final int REQUEST_CROP_FILE = 0x05;

	/**
	 * Every pick, photo and crop reuses this one file name, so each new image overwrites the
	 * previous one.
	 */
	public static final String HEAD_FILE_NAME = "head.jpg";			
	
	private Context context;
	
	/** 用户信息 */
	private UserInfo userInfo = null;
	
	/** 图片路径 */
	private String photoPath;
	
	/** 头像显示控件 */
	private CircleImageView headImage;
	/** 图片异步加载 */
	private ImageLoader imageLoader;
	/** 昵称输入 */
	private EditText nicknameEdit;
	/** 密码 */
	private EditText passwordEdit;
	/** 是否同意 */
	private CheckBox agreeCheckBox;
	/** 提交按钮 */
	private Button submitButton;
	/**
	 * Holds the latest cropped avatar. It stays null if none was picked or decoding failed, and in
	 * that case the avatar upload step is skipped.
	 */
	private Bitmap avatarBitmap = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_cattle);
		
		this.context = PersonalCattleActivity.this;
		
		initViews();
	}
	
	/**
	 * init
	 * @Title: initViews 
	 * @Description: init
	 * @return void
	 */
	public void initViews() {
		
		userInfo = new UserInfoDao(context).getUserInfo();
		// Without a stored user, the form cannot be submitted, so the activity finishes and skips
		// all view setup.
		if (userInfo == null) {
			doMyfinish();
			return;
		}
		
		setAppCommonTitle("成为大神");
		
		imageLoader = ImageLoader.getInstance();
		
		LinearLayout headerLin = (LinearLayout)findViewById(R.id.lin_cattle_header);
		if (headerLin != null) {
			headImage = (CircleImageView)headerLin.findViewById(R.id.head_summary_img);
			
			headerLin.setOnClickListener(this);
		}
		
		nicknameEdit = (EditText)findViewById(R.id.edit_cattle_nickname);
		if (nicknameEdit != null) {
			//设置默认原来的昵称
			nicknameEdit.setText(userInfo.getNickName());
		}
		
		passwordEdit = (EditText)findViewById(R.id.edit_cattle_pwd);
		
		agreeCheckBox = (CheckBox)findViewById(R.id.checkbox_agree);
		if (agreeCheckBox != null) {
			agreeCheckBox.setOnClickListener(this);
		}
		
		submitButton = (Button)findViewById(R.id.btn_tobe_cattle);
		if (submitButton != null) {
			submitButton.setOnClickListener(this);
		}
		
		TextView agreeRuleText = (TextView)findViewById(R.id.txt_cattle_rule_agree_link);
		if (agreeRuleText != null) {
			agreeRuleText.setOnClickListener(this);
		}
		
        String headUrl = userInfo.getHeadUrl();
        if (!TextUtils.isEmpty(headUrl)) {
        	imageLoader.displayImage(headUrl, headImage);
        }
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.lin_cattle_header) {
			Intent intent = new Intent(context,PhotoSelectActivity.class);
			startActivityForResult(intent, REQUEST_PHOTO_SELECT);
		} else if (id == R.id.btn_tobe_cattle) {
			String nickname = nicknameEdit.getText().toString().trim();
			if (TextUtils.isEmpty(nickname)) {
				//提示昵称为空
				showCusToast("昵称不能为空!");
			} else {
				// The nickname is written into userInfo before the password is checked, so this
				// in-memory object keeps the new name even when the password is rejected.
				userInfo.setNickName(nickname);
				
				String passwordStr = passwordEdit.getText().toString().trim();
				// Lengths are counted after trimming. For example, "  abc123  " becomes "abc123",
				// which has length 6 and passes, while 5 or 17 characters are rejected.
				if (TextUtils.isEmpty(passwordStr)) {
					//提示密码为空
					showCusToast("密码不能为空!");
				} else if (passwordStr.length() < 6 || passwordStr.length() > 16) {
					showCusToast("请填写6-16位长度密码！");
				} else {
					
					// 提交用户资料
					new ProfileSubmitTask(passwordStr).execute();
				}
			}
		} else if (id == R.id.checkbox_agree) {
			if (submitButton != null) {
				// The submit button's enabled state follows the agreement checkbox each time it is
				// tapped.
				submitButton.setEnabled(agreeCheckBox.isChecked());
			}
		} else if (id == R.id.txt_cattle_rule_agree_link) {
			// 浏览协议
			Intent intent = new Intent(context, WebActivity.class);
			intent.putExtra("url", "http://mobile.app.example/protocol/analyst");
			intent.putExtra("title", "协议规定");
			context.startActivity(intent);
		}
	}
	
    /* (non-Javadoc)
     * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored, so photoPath and avatarBitmap keep their
        // earlier values.
        if (resultCode == RESULT_OK) {
            handleActivityResult(requestCode, data);
        }
    }
    
    private void handleActivityResult(int requestCode, Intent data) {
		if (requestCode == REQUEST_PHOTO_SELECT) {
			// PhotoSelectActivity returns either a file path or the literal "takePhoto", and
			// startCrop tells these two apart.
			photoPath = data.getStringExtra("takePhoto");
			startCrop();
		} else if (requestCode == REQUEST_CROP_FILE) {
			// Here photoPath already points at the crop output file that startCrop chose, not at
			// the original picture.
			if (!TextUtils.isEmpty(photoPath)) {
				try {
					File file = new File(photoPath);
					if (file.exists()) {
						avatarBitmap = BitmapFactory.decodeFile(photoPath);
						if (avatarBitmap != null) {
							//显示到ui上
							headImage.setImageBitmap(avatarBitmap);
						} else {
							showCusToast("获取图片失败，请稍后再试!");
						}
					}
				} catch (OutOfMemoryError error) {
					error.printStackTrace();
					if (avatarBitmap != null) {
						avatarBitmap.recycle();
						avatarBitmap = null;
					}
				}
			}
		} else if (requestCode == REQUEST_CROP_DATA) {
			// This path is used when no external storage was available; the crop activity returns
			// the bitmap under the "data" key.
			Bundle extras = data.getExtras();
			if (extras != null) {
				avatarBitmap = extras.getParcelable("data");
				if (avatarBitmap != null) {
					//显示到ui上
					headImage.setImageBitmap(avatarBitmap);
				} else {
					showCusToast("获取图片失败，请稍后再试!");
				}
			}
		} else if (requestCode == REQUEST_CAMERA) {
			// The camera wrote to the path that takePhoto stored in photoPath, so cropping starts
			// from that file.
			startCrop();
		}
	}
    
    /**
     * 裁剪照片
     */
	public void startCrop() {
		if (TextUtils.isEmpty(photoPath)) {
			return;
		}
		// "takePhoto" is a marker value rather than a path: it leads to the camera, and cropping
		// follows in the REQUEST_CAMERA branch.
		if ("takePhoto".equals(photoPath)) {
			takePhoto();
		} else {
			File file = new File(photoPath);
			if (file.exists()) {
				Intent intent = new Intent();
		        intent.setAction("com.android.camera.action.CROP");
		        intent.setDataAndType(Uri.fromFile(file), "image/*");
		        intent.putExtra("crop", "true");               
		        	
		        // Asks for a square 1:1 crop, with width and height both set to the same dimension
		        // resource.
		        intent.putExtra("aspectX", 1);
		        intent.putExtra("aspectY", 1);
		        intent.putExtra("outputX",  context.getResources().getDimensionPixelSize(R.dimen.private_chat_window_item_w));
				intent.putExtra("outputY",  context.getResources().getDimensionPixelSize(R.dimen.private_chat_window_item_w));
				// Replaces photoPath with the output location. After a camera shot, the input and
				// output are the same head.jpg file.
				photoPath = getPhotoPath();
				if (photoPath != null) {
					intent.putExtra("output", Uri.fromFile(new File(photoPath)));
					intent.putExtra("return-data", false);
					startActivityForResult(intent, REQUEST_CROP_FILE);
				} else {
					// Without external storage, the crop returns its bitmap inline and the result
					// comes back under REQUEST_CROP_DATA.
					intent.putExtra("return-data", true);
					startActivityForResult(intent, REQUEST_CROP_DATA);
				}
			}
		}
	}
    
	/**
	 * 拍照
	 * @Title: takePhoto 
	 * @Description: 拍照
	 * @return void
	 */
	private void takePhoto() {
		// The local variable shadows the field. The field is updated only when storage exists;
		// otherwise it keeps "takePhoto" and no camera is started.
		String photoPath = getPhotoPath();
		if (photoPath != null) {
			Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			this.photoPath = photoPath;
			Uri uri = Uri.fromFile(new File(this.photoPath));
			i.putExtra(MediaStore.EXTRA_OUTPUT, uri);
			i.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
			startActivityForResult(i,REQUEST_CAMERA);
		} else {
			showCusToast("内存卡不存在");
		}
	}

	/**
     * 获取头像保存路径，无外部存储时返回null
     */
	public String getPhotoPath() {
		String photoPath = null;
		String state = Environment.getExternalStorageState();
	    // Returns null unless external storage is mounted. When it is mounted, missing directories
	    // are created and the path is always the same head.jpg under sampleapp/cache/photo.
	    if (state.equals(Environment.MEDIA_MOUNTED)) {
			File storage = Environment.getExternalStorageDirectory(); 
			String dirpath = storage.toString() + "/sampleapp/cache/photo/";
			File upLoadDir = new File(dirpath);
			if (!upLoadDir.exists()) {
				upLoadDir.mkdirs();
			}
			photoPath = dirpath + HEAD_FILE_NAME;
		}
		return photoPath;
	}
	
	/**
	 * 
	 * Description: 提交资料
	 * @ClassName: ProfileSubmitTask 
	 * @Description: 提交资料
	 *
	 */
	class ProfileSubmitTask extends AsyncTask<Void, Void, CommonResponse<TempObject> > {
		
		/**
		 * The password is held only in this task and is not stored on userInfo.
		 */
		private String password;
		public ProfileSubmitTask(String password) {
			this.password = password;
		}

		@Override
		protected CommonResponse<TempObject> doInBackground(Void... params) {
			return new UserService(context).registerAnalyst(userInfo, password);
		}
		
		@Override
		protected void onPreExecute() {
			showNetLoadingProgressDialog("正在提交.....");
		}

		@Override
		protected void onPostExecute(CommonResponse<TempObject> result) {
			// The progress dialog is hidden before the result is handled, so a chained
			// AvatarUploadTask can show its own dialog.
			hideNetLoadingProgressDialog();
			onProfileSubmitted(result);
		}
		
		/**
		 * 提交信息完成
		 * @Title: onProfileSubmitted 
		 * @param result
		 * @return void
		 */
		protected void onProfileSubmitted(CommonResponse<TempObject> result) {
			// On success with an avatar, the review message waits until the upload finishes. With
			// no avatar, it is shown at once.
			if (result != null) {
				if (result.isSuccess()) {
					
					if (avatarBitmap != null) {
						// 提交头像
						new AvatarUploadTask().execute();
					} else {
						showCusToast("信息正在审核，若审核通过将收到确认短信");
					}
				} else {
					showCusToast(result.getErrorInfo());
				}
			} else {
				showCusToast("提交失败");
			}
		}
	}
	
	/**
	 * 
	 * Description: 提交用户头像
	 * @ClassName: AvatarUploadTask 
	 * @Description: 提交用户头像
	 *
	 */
	class AvatarUploadTask extends AsyncTask<Void, Void, CommonApiResult> {
		
		@Override
		protected CommonApiResult doInBackground(Void... params) {
			// Reads the avatarBitmap and userInfo fields at run time, so it uploads whatever
			// avatar is current when the profile submit succeeds.
			return new UserService(context).uploadAvatarBitmap(avatarBitmap, userInfo);
		}
		
		@Override
		protected void onPreExecute() {
			showNetLoadingProgressDialog("正在上传头像.....");
		}

		@Override
		protected void onPostExecute(CommonApiResult result) {
			hideNetLoadingProgressDialog();
			onAvatarUploaded(result);
		}
		
		/**
		 * 提交头像完成
		 * @Title: onAvatarUploaded 
		 * @param result
		 * @return void
		 */
		protected void onAvatarUploaded(CommonApiResult result) {
			// Only a successful upload shows the review message. A null or failed upload shows
			// nothing.
			if (result != null) {
				if (result.isSuccess()) {
					showCusToast("信息正在审核，若审核通过将收到确认短信");
				}
			}
		}
	}
}
