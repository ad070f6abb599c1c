/*
 * Runs the signed-in user's profile screen. It wires the profile rows to click handlers, loads the
 * point and subscription figures once in a background task, and reloads the nickname and avatar
 * from the local user store on every resume. Changing the avatar is a chain of activity results: a
 * selector, the camera or a document picker yields a file path. That path is checked for an image
 * extension and handed to the system crop action, and the cropped bitmap comes back as a file at
 * the fixed cache path or as an intent extra. The fields imagePath and avatarBitmap carry state
 * between these steps, and AvatarUploadTask reads avatarBitmap, so it must be set before that task
 * runs.
 */
package me.gold.day.android.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.calrenor.day.dao.UserInfoDao;
import cn.calrenor.day.entity.response.CommonApiResult;
import cn.calrenor.day.entity.response.CommonResponse;
import cn.calrenor.day.entity.trude.PersonCenterEntity;
import cn.calrenor.day.entity.trude.UserInfo;
import cn.calrenor.day.model.ResourceIds;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

import me.gold.day.android.base.BaseActivity;
import me.gold.day.android.function.p2pmessage.util.UserPreferences;
import me.gold.day.android.image.photochoice.PhotoSelectActivity;
import me.gold.day.android.service.UserService;
import me.gold.day.android.tools.DialogUtils;
import me.gold.day.android.ui.liveroom.common.LogUtil;
import me.gold.day.android.view.CircleImageView;

public class PersonalCenterActivity extends BaseActivity implements View.OnClickListener {

	public static final String TAG = "PersonalCenterActivity";

	
	/**
	 * Assigned in initViews only when the head row exists, yet onResume and both crop-result paths
	 * use it without a null check.
	 */
	CircleImageView headImage;

	Context context;

	private TextView nicknameText;
	private TextView beansText;
	private TextView subNumText;
	private TextView beSubNumText;

	/**
	 * These request codes steer onActivityResult through handlePickResult, which branches on them,
	 * so they must stay distinct.
	 */
	public static final int REQUEST_PICK_PHOTO = 1;// 手机选择图片
	public static final int REQUEST_TAKE_PHOTO = 2;// 拍照
	public static final int REQUEST_CROP_RETURN = 3;// 裁剪后的图片数据直接返回
	public static final int REQUEST_SELECT_PHOTO = 4;// 选择图片(来源:拍照或相册)
	public static final int REQUEST_CROP_FILE = 5;// 调用裁剪功能,裁剪图片保存在指定的文件夹

	/**
	 * Latest cropped image, set by both crop-result paths and read by AvatarUploadTask as the
	 * bitmap to upload.
	 */
	private Bitmap avatarBitmap = null;
	/**
	 * Path of the image moving through the pick and crop chain, reassigned at each step and ending
	 * at the cache path the crop writes to; while non-null it stops onResume from loading the
	 * remote avatar.
	 */
	String imagePath;
	private Uri photoUri;
	private PopupWindow popupWindow = null;
	/**
	 * Fixed file name, so every camera shot and every crop to file overwrites the same cached
	 * image.
	 */
	public static final String HEAD_IMAGE_NAME = "head.jpg";

	ImageLoader imageLoader;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceIds.LayoutRes.activity_personal_center);
		context = this;

		initViews();
	}

	/**
	 * Looks up each profile row and attaches this activity as click listener where the row exists;
	 * the gendan and popularity rows are hidden here instead.
	 */
	public void initViews() {

		setAppCommonTitle("个人中心");

		RelativeLayout headLayout = (RelativeLayout) findViewById(ResourceIds.IdRes.rel_person_head);
		if (headLayout != null) {
			headLayout.setOnClickListener(this);

			headImage = (CircleImageView) headLayout.findViewById(ResourceIds.IdRes.head_summary_img);
			if (headImage != null) {
				headImage.setOnClickListener(this);
			}
		}

		RelativeLayout nicknamelLayout = (RelativeLayout) findViewById(ResourceIds.IdRes.rel_person_nickname);
		if (nicknamelLayout != null) {
			nicknamelLayout.setOnClickListener(this);

			nicknameText = (TextView) nicknamelLayout.findViewById(ResourceIds.IdRes.nickname_summary_txt);

		}

		RelativeLayout beansLayout = (RelativeLayout) findViewById(ResourceIds.IdRes.rel_person_beans);
		if (beansLayout != null) {
			beansLayout.setOnClickListener(this);
			beansText = (TextView) beansLayout.findViewById(ResourceIds.IdRes.beans_summary_txt);
		}

		RelativeLayout gendanLayout = (RelativeLayout) findViewById(ResourceIds.IdRes.rel_person_gendan);
		if (gendanLayout != null) {
			gendanLayout.setVisibility(View.GONE);
		}

		RelativeLayout popularityLayout = (RelativeLayout) findViewById(ResourceIds.IdRes.rel_person_popularity);
		if (popularityLayout != null) {
			popularityLayout.setVisibility(View.GONE);
		}

		RelativeLayout passwordLayout = (RelativeLayout) findViewById(ResourceIds.IdRes.rel_person_password);
		if (passwordLayout != null) {
			passwordLayout.setOnClickListener(this);
		}

		Button logoutButton = (Button) findViewById(ResourceIds.IdRes.btn_logout);
		if (logoutButton != null) {
			logoutButton.setOnClickListener(this);
		}
		imageLoader = ImageLoader.getInstance();
		
		// Starts the one-off fetch of profile figures; its result is written into the text views
		// found above, so it must run after those lookups.
		new PersonCenterTask().execute();
	}

	@Override
	public void onResume() {
		super.onResume();
		UserInfoDao userDao = new UserInfoDao(context);
		UserInfo userEntity = userDao.getUserInfo();
		if (userEntity != null) {
			nicknameText.setText(userEntity.getNickName());

			String headUrl = userEntity.getHeadUrl();
			if (!TextUtils.isEmpty(headUrl) && imagePath == null) {
				imageLoader.displayImage(headUrl, headImage);

			} else if (imagePath != null) {
			}
		}
	}

	/**
	 * Builds the photo-choice popup on first use and reuses it afterwards; being focusable and
	 * outside-touchable with a background drawable lets a tap outside dismiss it, and its two
	 * items route back to onClick.
	 */
	private void showPhotoPopup(View v) {

		if (popupWindow == null) {
			View parent = View.inflate(context, ResourceIds.LayoutRes.popup_photo_item, null);
			popupWindow = new PopupWindow(parent, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			TextView takePhotoText = (TextView) parent.findViewById(ResourceIds.IdRes.pop_take_photo);
			if (takePhotoText != null) {
				takePhotoText.setOnClickListener(this);
			}

			TextView choosePhotoText = (TextView) parent.findViewById(ResourceIds.IdRes.pop_choose_photo);
			if (choosePhotoText != null) {
				choosePhotoText.setOnClickListener(this);
			}

			popupWindow.setFocusable(true);
			popupWindow.setOutsideTouchable(true);
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
		}

		popupWindow.showAsDropDown(v);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == ResourceIds.IdRes.rel_person_head) {
			Intent intent = new Intent(context, PhotoSelectActivity.class);
			startActivityForResult(intent, REQUEST_SELECT_PHOTO);
			
		} else if (id == ResourceIds.IdRes.rel_person_nickname) {
			Intent intent = new Intent(context, PersonalInfoEditActivity.class);
			intent.putExtra("title", "nickname_edit");
			context.startActivity(intent);
		} else if (id == ResourceIds.IdRes.rel_person_beans) {
			Intent intent = new Intent(context, PersonalGoldBeansActivity.class);
			context.startActivity(intent);
		} else if (id == ResourceIds.IdRes.rel_person_password) {
			Intent intent = new Intent(context, PersonalInfoEditActivity.class);
			context.startActivity(intent);
		} else if (id == ResourceIds.IdRes.btn_logout) {

			LogoutConfirmListener listener = new LogoutConfirmListener(this);
			DialogUtils.createConfirmDialog(context, "提示信息", "确定退出该用户?", "确定", "取消", listener, null).show();
		} else if (id == ResourceIds.IdRes.head_summary_img) {
			UserInfoDao userDao = new UserInfoDao(context);
			UserInfo userEntity = userDao.getUserInfo();
			if (userEntity != null) {
				String headUrl = userEntity.getHeadUrl();

				if (!TextUtils.isEmpty(headUrl)) {
					// Replaces the URL's first '3' with '4' when it comes after an 'avatar'
					// segment that is not at index 0: 'h/avatar_3.jpg' becomes 'h/avatar_4.jpg',
					// while a URL whose first '3' comes before 'avatar' is passed on unchanged.
					int k = headUrl.indexOf("avatar");
					int num = headUrl.indexOf("3");
					if (k > 0) {
						if (num > k) {
							String param = headUrl.substring(num, num + 1);
							headUrl = headUrl.replaceFirst(param, "4");
						}
					}
					Intent intent = new Intent(context, ImageViewAttachActivity.class);
					intent.putExtra("url", headUrl);
					intent.putExtra("portrait", "portrait");
					startActivity(intent);
				}
			}
		} else if (id == ResourceIds.IdRes.pop_take_photo) { // popup
			if (popupWindow != null) {
				popupWindow.dismiss();
			}
			takePhoto();

		} else if (id == ResourceIds.IdRes.pop_choose_photo) {
			if (popupWindow != null) {
				popupWindow.dismiss();
			}
			// Asks any openable content provider for an image; handlePickResult turns the returned
			// URI into a file path.
			Intent intent = new Intent();
			intent.setType("image/*");
			intent.setAction(Intent.ACTION_GET_CONTENT);
			intent.addCategory(Intent.CATEGORY_OPENABLE);
			startActivityForResult(intent, REQUEST_PICK_PHOTO);

		} else if (id == ResourceIds.IdRes.rel_person_gendan) {
			Intent intent = new Intent(context, PersonalGendanActivity.class);
			context.startActivity(intent);
		} else if (id == ResourceIds.IdRes.rel_person_popularity) {
			Intent intent = new Intent(context, PersonalPopularityActivity.class);
			context.startActivity(intent);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Cancelled or failed results are dropped here, leaving imagePath and avatarBitmap as they
		// were.
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		handlePickResult(requestCode, data);

	}

	/**
	 * Stores the cache path in the field before launching the camera, because the camera writes
	 * there and returns no path; handlePickResult reads that field for REQUEST_TAKE_PHOTO. Without
	 * mounted storage only a toast is shown.
	 */
	private void takePhoto() {

		String imagePath = getCachePhotoPath();
		if (imagePath != null) {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			this.imagePath = imagePath;
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(this.imagePath)));
			intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
			startActivityForResult(intent, REQUEST_TAKE_PHOTO);
		} else {
			showCusToast("内存卡不存在");
		}
	}

	/**
	 * Pick and camera results become a path that is sent to cropping; crop results are shown with
	 * an upload prompt; selector results either restart as a camera shot or go straight to
	 * cropping.
	 */
	private void handlePickResult(int requestCode, Intent data) {
		if (requestCode == REQUEST_PICK_PHOTO || requestCode == REQUEST_TAKE_PHOTO || requestCode == REQUEST_CROP_RETURN) {
			// Request code 3 is REQUEST_CROP_RETURN: the crop action returned the bitmap in the
			// 'data' extra because no cache file was available.
			if (requestCode == 3) {

				Bundle extras = data.getExtras();
				if (extras != null) {
					avatarBitmap = extras.getParcelable("data");
					if (avatarBitmap != null) {
						headImage.setImageBitmap(avatarBitmap);

						Dialog dialog = DialogUtils.createConfirmDialog(context, "提示", "是否上传该图作为头像?", "确定", "取消",
								new PersonalCenterUpdateListener(this), new HeadImageResetListener(this));
						dialog.setCanceledOnTouchOutside(false);
						dialog.show();

					} else {
						showCusToast("获取图片失败，请稍后再试!");
					}
				}
			} else {
				if (requestCode == REQUEST_PICK_PHOTO) {
					if (data == null) {
						showCusToast("选择图片文件出错");
						return;
					} else {
						photoUri = data.getData();
						if (photoUri == null) {
							showCusToast("选择图片文件出错");
							return;
						}
					}
					String[] pro = { MediaStore.Images.Media.DATA };
					// Tries the media store's data column first; the document-provider fallback
					// below runs only when imagePath is still null.
					Cursor cursor = managedQuery(photoUri, pro, null, null, null);
					if (cursor != null) {
						int columnIndex = cursor.getColumnIndexOrThrow(pro[0]);
						cursor.moveToFirst();
						// 最后根据索引值获取图片路径
						imagePath = cursor.getString(columnIndex);
					}

					if (imagePath == null) {
						// On API 19+ document URIs the path is rebuilt from the document id. For
						// example, 'primary:DCIM/a.jpg' becomes the external storage directory
						// plus '/DCIM/a.jpg', a downloads id '42' is appended to the public
						// downloads URI, and 'image:42' is looked up in the images table with _ID
						// = 42. Other volumes and non-image media types leave imagePath null.
						if (Build.VERSION.SDK_INT >= 19 && DocumentsContract.isDocumentUri(context, photoUri)) {
							if (isExternalStorageDocument(photoUri)) {
								String docId = DocumentsContract.getDocumentId(photoUri);
								String[] split = docId.split(":");
								String type = split[0];
								if ("primary".equalsIgnoreCase(type)) {
									imagePath = Environment.getExternalStorageDirectory() + "/" + split[1];
								}
							} else if (isDownloadsDocument(photoUri)) {

								String id = DocumentsContract.getDocumentId(photoUri);
								Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"),
										Long.valueOf(id));
								imagePath = getDataColumn(context, contentUri, null, null);

							} else if (isMediaDocument(photoUri)) {
								String docId = DocumentsContract.getDocumentId(photoUri);
								String[] split = docId.split(":");
								String type = split[0];

								Uri contentUri = null;
								if ("image".equals(type)) {
									contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
								}

								String selection = MediaStore.Images.Media._ID + "=?";
								String[] selectionArgs = new String[] { split[1] };
								imagePath = getDataColumn(context, contentUri, selection, selectionArgs);
							}
						}
					}
				}
				
				LogUtil.logInfo(TAG, "imagePath = " + imagePath);

				// Only .png, .jpg and .jpeg in all-lower or all-upper case pass, so 'a.gif' and
				// 'a.Jpg' are both rejected; the camera path ends in head.jpg and so passes.
				if (imagePath == null
						|| !(imagePath.endsWith(".png") || imagePath.endsWith(".PNG") || imagePath.endsWith(".jpg")
								|| imagePath.endsWith(".JPG") || imagePath.endsWith(".jpeg") || imagePath.endsWith(".JPEG"))) {
					showCusToast("选择图片文件不正确");
					return;
				}

				File mFile = new File(imagePath);
				// A missing file ends the chain without any message.
				if (mFile.exists()) {
					Intent intent = new Intent();
					intent.setAction("com.android.camera.action.CROP");
					intent.setDataAndType(Uri.fromFile(mFile), "image/*");
					intent.putExtra("crop", "true");
					intent.putExtra("aspectX", 1);
					intent.putExtra("aspectY", 1);
					// Asks for a 1:1 square crop whose output width and height in pixels both come
					// from the same dimension resource.
					intent.putExtra("outputX", context.getResources().getDimensionPixelSize(ResourceIds.DimenRes.private_chat_window_item_w));
					intent.putExtra("outputY", context.getResources().getDimensionPixelSize(ResourceIds.DimenRes.private_chat_window_item_w));
					// With storage mounted, the crop writes to the cache path and returns as
					// REQUEST_CROP_FILE; otherwise the bitmap comes back inline as
					// REQUEST_CROP_RETURN. For a camera shot the crop's source and output are the
					// same head.jpg file.
					imagePath = getCachePhotoPath();
					if (imagePath != null) {
						File cacheFile = new File(imagePath);
						intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cacheFile));
						intent.putExtra("return-data", false);
						startActivityForResult(intent, REQUEST_CROP_FILE);
					} else {
						intent.putExtra("return-data", true);
						startActivityForResult(intent, REQUEST_CROP_RETURN);
					}
				}
			}
		} else if (requestCode == REQUEST_CROP_FILE) {
			// Decodes the cropped file at full size; an OutOfMemoryError is caught, any bitmap
			// held is recycled and cleared, and no upload prompt appears.
			try {
				if (TextUtils.isEmpty(imagePath)) {
					return;
				}

				File file = new File(imagePath);
				if (file.exists()) {
					avatarBitmap = BitmapFactory.decodeFile(imagePath);
					if (avatarBitmap != null) {

						headImage.setImageBitmap(avatarBitmap);

						Dialog dialog = DialogUtils.createConfirmDialog(context, "提示", "是否上传该图作为头像?", "确定", "取消",
								new PersonalCenterRetryListener(this), new HeadImageRefreshListener(this));
						dialog.setCanceledOnTouchOutside(false);
						dialog.show();

					} else {
						showCusToast("获取图片失败，请稍后再试!");
					}
				}
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
				if (avatarBitmap != null) {
					avatarBitmap.recycle();
					avatarBitmap = null;
				}
			}
		} else if (requestCode == REQUEST_SELECT_PHOTO) {
			// The selector answers in the 'takePhoto' extra: the literal value 'takePhoto' leads
			// to the camera, and any other non-empty value is treated as a file path and cropped
			// like a picked image.
			imagePath = data.getStringExtra("takePhoto");
			if (!TextUtils.isEmpty(imagePath)) {
				if ("takePhoto".equals(imagePath)) {
					takePhoto();
				} else {
					File mFile = new File(imagePath);
					if (mFile.exists()) {
						Intent intent = new Intent();
						intent.setAction("com.android.camera.action.CROP");
						intent.setDataAndType(Uri.fromFile(mFile), "image/*");
						intent.putExtra("crop", "true");
						intent.putExtra("aspectX", 1);
						intent.putExtra("aspectY", 1);
						intent.putExtra("outputX",
								context.getResources().getDimensionPixelSize(ResourceIds.DimenRes.private_chat_window_item_w));
						intent.putExtra("outputY",
								context.getResources().getDimensionPixelSize(ResourceIds.DimenRes.private_chat_window_item_w));
						imagePath = getCachePhotoPath();
						if (imagePath != null) {
							File cacheFile = new File(imagePath);
							intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cacheFile));
							intent.putExtra("return-data", false);
							startActivityForResult(intent, REQUEST_CROP_FILE);
						} else {
							intent.putExtra("return-data", true);
							startActivityForResult(intent, REQUEST_CROP_RETURN);
						}
					}
				}
			}

		}
	}

	/**
	 * Returns the fixed head-image path in a cache folder on external storage, creating the folder
	 * if needed, or null when storage is not mounted; callers treat null as the cue to show a
	 * toast or to request inline crop data.
	 */
	public String getCachePhotoPath() {
		String path = null;
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			String dirPath = Environment.getExternalStorageDirectory().toString() + "/touzile/cache/photo/";
			File dir = new File(dirPath);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			path = dirPath + PersonalCenterActivity.HEAD_IMAGE_NAME;
		}
		return path;
	}

	/**
	 * Returns the '_data' column of the first matching row, or null for a null URI or an empty
	 * result; the cursor is closed in finally even if getColumnIndexOrThrow throws.
	 */
	public static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {

		Cursor cursor = null;
		final String column = "_data";
		final String[] projection = { column };

		if (uri == null) {
			return null;
		}
		try {
			cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
			if (cursor != null && cursor.moveToFirst()) {
				final int column_index = cursor.getColumnIndexOrThrow(column);
				return cursor.getString(column_index);
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}

	/**
	 * Each provider check compares the URI authority with a system documents provider and returns
	 * false for a null URI.
	 */
	public boolean isExternalStorageDocument(Uri uri) {
		if (uri == null) {
			return false;
		}
		return "com.android.externalstorage.documents".equals(uri.getAuthority());
	}

	public boolean isDownloadsDocument(Uri uri) {
		if (uri == null) {
			return false;
		}
		return "com.android.providers.downloads.documents".equals(uri.getAuthority());
	}

	public boolean isMediaDocument(Uri uri) {
		if (uri == null) {
			return false;
		}
		return "com.android.providers.media.documents".equals(uri.getAuthority());
	}
	
	
	/**
	 * Uploads the avatarBitmap field with the stored user in the background, with a progress
	 * dialog shown from start until the result arrives; on success it sets the user-picture sync
	 * flag in UserPreferences, and a null result is reported as a failed submit.
	 */
	class AvatarUploadTask extends AsyncTask<Void, Void, CommonApiResult> {

		@Override
		protected void onPreExecute() {
			showNetLoadingProgressDialog("正在提交.....");

		}

		@Override
		protected CommonApiResult doInBackground(Void... params) {

			return uploadHead(params);
		}

		@Override
		protected void onPostExecute(CommonApiResult result) {

			showUploadResult(result);

		}

		protected CommonApiResult uploadHead(Void... params) {
			UserService service = new UserService(context);
			UserInfoDao userDao = new UserInfoDao(context);
			return service.uploadAvatarBitmap(avatarBitmap, userDao.getUserInfo());

		}

		protected void showUploadResult(CommonApiResult result) {
			hideNetLoadingProgressDialog();
			if (result != null) {
				if (result.isSuccess()) {
					showCusToast("修改头像成功！");
					UserPreferences.setSynUserPic(true);
				} else {

					showCusToast(result.getErrorInfo());
				}
			} else {
				showCusToast("提交失败");
			}
		}
	}
	
	
	/**
	 * Fetches the profile summary for the stored user off the main thread and writes getPointNum,
	 * getSubNum and getBeSubNum as text; a null response, null data or a missing text view is
	 * skipped.
	 */
	class PersonCenterTask extends AsyncTask<Void, Void, CommonResponse<PersonCenterEntity>>{

		@Override
		protected CommonResponse<PersonCenterEntity> doInBackground(
				Void... params) {
			return fetchPersonCenter(params);
		}
		
		protected void onPostExecute( CommonResponse<PersonCenterEntity> personData ){
			
			showPersonCenter(personData);
		}
		
		protected CommonResponse<PersonCenterEntity> fetchPersonCenter( Void ... params ){
			UserInfoDao uInfoDao = new UserInfoDao( context);
			UserService uService = new UserService(context);
			return uService.getPersonalCenter(uInfoDao.getUserInfo());
			
		}
		
		protected void showPersonCenter(  CommonResponse<PersonCenterEntity> personData ){
			if( personData != null){
				PersonCenterEntity pce = personData.getData();
				if( pce != null ){
						if( beansText != null){
						 beansText.setText(pce.getPointNum()+"");
						}
						
						if( subNumText != null){
							 subNumText.setText(pce.getSubNum()+"");
							}
						
						if( beSubNumText != null){
							 beSubNumText.setText(pce.getBeSubNum()+"");
							}
				}
			}
		}
	}

}
