/*
 * Wraps the app's user-account and account-opening HTTP endpoints. Most methods build a parameter
 * map, add a millisecond timestamp "t" and/or the base entries from ApiSigner.buildBaseParams, put
 * an "auth" value that ApiSigner computes from the entries so far, send the map through the
 * inherited postUrlEncoded (or an upload helper or CommonUtils.httpPost), and parse the reply text
 * into a result object. Login, registration, avatar upload and analyst registration also write the
 * user record through UserInfoDao, which later calls read back. Methods that do not declare
 * KeyValuePair catch their errors, print the stack trace and return null, so null from them means
 * no usable reply.
 */
package me.gold.day.android.service;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;

import cn.calrenor.day.config.AppSettings;
import cn.calrenor.day.dao.UserInfoDao;
import cn.calrenor.day.entity.AccountInfo;
import cn.calrenor.day.entity.AnalystInfo;
import cn.calrenor.day.entity.TempObject;
import cn.calrenor.day.entity.response.AliApiResult;
import cn.calrenor.day.entity.response.CommonApiResult;
import cn.calrenor.day.entity.response.CommonResponse;
import cn.calrenor.day.entity.response.CommonResponse4List;
import cn.calrenor.day.entity.trude.BeansGift;
import cn.calrenor.day.entity.trude.PersonCenterEntity;
import cn.calrenor.day.entity.trude.UserGlodBean;
import cn.calrenor.day.entity.trude.UserInfo;
import cn.calrenor.day.entity.trude.UserPopularity;
import cn.calrenor.day.format.CommonUtils;
import cn.calrenor.day.model.KeyValuePair;
import cn.calrenor.day.model.ResourceIds;
import cn.calrenor.day.net.BaseHttpService;
import cn.calrenor.day.net.JsonUtils;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import me.gold.day.android.entity.DataSubscriptionInfo;
import me.gold.day.android.entity.UserAdviserInfo;
import me.gold.day.android.tools.DeviceHelper;
import me.gold.day.android.ui.liveroom.common.LogUtil;
import me.gold.day.android.ui.liveroom.util.PhoneValidator;
import me.gold.day.android.ui.liveroom.util.StringUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no state of its own beyond constants: each call builds a fresh map and reads the inherited
 * context, so one instance can serve many calls; every request here runs on the caller's thread
 * except the one verifyCode hands to ProgressApiTask.
 */
public class UserService extends BaseHttpService {
	public static final String TAG = "UserService";

	public static final String TYPE_ONE = "1";
	public static final String TYPE_TWO = "2";
	public static final String TYPE_THREE = "3";

	public static final int PAGE_SIZE = 10;

	/**
	 * Passes the Context up to BaseHttpService; the methods below use the inherited context field
	 * for ApiSigner, AppSettings, resources and UserInfoDao.
	 */
	public UserService(Context context) {
		super(context);
	}

	/**
	 * 重置密码
	 * 
	 * @param params
	 * @throws KeyValuePair
	 */
	public AliApiResult resetPassword(Map<String, String> params) throws KeyValuePair {
		String url = "http://mobile.service.example/user/reset/password";

		// The caller's map is posted exactly as given: no "t" or "auth" entry is added here, so
		// any signing must already be in params.
		String result = this.postUrlEncoded(params, url);
		// A null body becomes a null return, which callers can tell apart from a parsed result
		// whose success flag is false.
		if (result == null)
			return null;
		LogUtil.logError(TAG, "result=" + result);
		return (AliApiResult) parseJson(AliApiResult.class, result);
	}

	/**
	 * 注册，成功后保存用户信息
	 * 
	 * @param params
	 * @throws KeyValuePair
	 */
	public AliApiResult register(Map<String, String> params) throws KeyValuePair {
		String url = "http://mobile.service.example/user/register";

		String result = this.postUrlEncoded(params, url);
		if (result == null)
			return null;
		LogUtil.logError(TAG, "result=" + result);
		try {
			UserInfo info;

			if (result != null) {
				// A new UserInfo is built rather than the stored one being loaded, so the saved
				// record holds only the fields set below.
				info = new UserInfo();

				JSONObject jsonObject = null;
				AliApiResult apiResult = parseApiResult(result);
				if (apiResult == null) {
					return null;
				}

				if (apiResult.isSuccess()) {
					jsonObject = apiResult.getData();
					// Missing ids fall back to "0" and a missing userName to ""; mobileNum and
					// nickName fall back to whatever a fresh UserInfo returns from its getters.
					info.setUserId(JsonUtils.getOptString(jsonObject, "userId", "0"));
					info.setTzlUserId(JsonUtils.getOptString(jsonObject, "tzlUserId", "0"));
					info.setUserName(JsonUtils.getOptString(jsonObject, "userName", ""));
					info.setMobileEncode(JsonUtils.getOptString(jsonObject, "mobileNum", info.getMobileEncode()));
					info.setNickName(JsonUtils.getOptString(jsonObject, "nickName", info.getNickName()));

					// Mobile and password come from the request map, not the reply, so the stored
					// record holds exactly what the caller submitted.
					info.setMobile(params.get("mobile"));
					info.setPassword(params.get("password"));
					// Saving happens only when the server reports success; a failed registration
					// leaves the stored user untouched.
					new UserInfoDao(context).saveUserInfo(info);
				}

				// The parsed result is returned whether or not it succeeded, so callers must check
				// isSuccess themselves.
				return apiResult;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * 用户登录
	 * 
	 * @param userName
	 *            - 用户名
	 * @param password
	 *            - 密码
	 * @throws KeyValuePair
	 */
	public AliApiResult login(String userName, String password) throws KeyValuePair {
		UserInfo info;

		// LinkedHashMap keeps insertion order, so the entries reach ApiSigner.sign in the order
		// they are put: userName, password, t, udid.
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("userName", userName);
		params.put("password", password);

		// add sign params
		params.put("t", System.currentTimeMillis() + "");

		// DeviceHelper is initialised on first use so the getDeviceId call below has what it
		// needs.
		if (!DeviceHelper.isInitialized()) {
			DeviceHelper.init(context);
		}
		String udid = DeviceHelper.getDeviceId(context);
		params.put("udid", StringUtils.valueOrDefault(udid, ""));

		// sign sees only the entries added above; anything put into params after this line is not
		// an input to the auth value.
		String auth = ApiSigner.sign(context, params);
		params.put("auth", auth);

		String url = "http://mobile.service.example/user/login";

		String result = postUrlEncoded(params, url);
		LogUtil.logError(TAG, "result=" + result);

		AliApiResult userResult = parseApiResult(result);
		// The user is saved only when the reply parsed and carries a data object; the returned
		// result is the same object either way.
		if (userResult != null && userResult.getData() != null) {
			info = new UserInfo();

			// userName and password start from the arguments, but fillUserInfo overwrites userName
			// when the reply includes one.
			info.setUserName(userName);
			info.setPassword(password);

			new UserInfoDao(context).saveUserInfo(fillUserInfo(info, userResult.getData()));
		}
		return userResult;
	}

	/**
	 * Copies reply fields onto info and returns it, or a new UserInfo when info is null; a null
	 * jsonObject returns null and leaves info unchanged. Each field keeps its current value when
	 * its key is absent, except headUrl, which becomes "" without avatarPic. Example: with
	 * userName "a" stored, {"userName":"b"} gives "b" and {} keeps "a".
	 */
	public UserInfo fillUserInfo(UserInfo info, JSONObject jsonObject) {
		if (jsonObject == null)
			return null;
		if (info == null)
			info = new UserInfo();

		info.setUserId(JsonUtils.getOptString(jsonObject, "userId", info.getUserId()));
		info.setTzlUserId(JsonUtils.getOptString(jsonObject, "tzlUserId", info.getTzlUserId()));
		info.setEmail(JsonUtils.getOptString(jsonObject, "email", info.getEmail()));
		// The reply key "mobileNum" is stored through setMobileEncode, not setMobile.
		info.setMobileEncode(JsonUtils.getOptString(jsonObject, "mobileNum", info.getMobileEncode()));

		info.setUserName(JsonUtils.getOptString(jsonObject, "userName", info.getUserName()));
		info.setNickName(JsonUtils.getOptString(jsonObject, "nickName", info.getNickName()));
		info.setHeadUrl(JsonUtils.getOptString(jsonObject, "avatarPic", ""));
		return info;
	}

	/**
	 * 手机登录，结果保存到本地用户信息，始终返回 null
	 * 
	 * @param mobile
	 * @param password
	 * @throws KeyValuePair
	 */
	public UserInfo loginByMobile(String mobile, String password) throws KeyValuePair {
		UserInfo info = null;
		// A null mobile, or one PhoneValidator rejects, returns before any request is built.
		if (mobile == null || !PhoneValidator.isMobileNumber(mobile))
			return info;

		if (password == null || password.trim().length() == 0) {
			password = "password";
		}

		Map<String, String> params = new LinkedHashMap<String, String>();

		params.put("mobile", mobile);
		params.put("password", password);

		// add sign params
		params.put("t", System.currentTimeMillis() + "");
		// Signed with signWithoutPassword over mobile, password and t, unlike the other calls,
		// which use sign.
		String auth = ApiSigner.signWithoutPassword(context, params);
		params.put("auth", auth);

		// Posts to a different host from the other user calls, and its reply is read as raw JSON
		// rather than through parseApiResult.
		String url = "http://service.example/iface/login";
		String result = postUrlEncoded(params, url);
		if (result != null) {
			try {
				JSONObject json = new JSONObject(result);

				JSONObject dataJson = null;
				// getJSONObject throws when "data" is present but not an object; that
				// JSONException is caught below and nothing is saved.
				if (json.has("data")) {
					dataJson = json.getJSONObject("data");
				}

				if (dataJson != null && dataJson.length() != 0) {
					UserInfoDao dao = new UserInfoDao(context);
					// An already stored user is reused, so nickname and username come from the
					// reply only when no user is stored yet.
					info = dao.getUserInfo();
					if (info == null) {
						info = new UserInfo();

						info.setNickName(JsonUtils.getOptString(dataJson, "nickname", "0"));
						info.setUserName(JsonUtils.getOptString(dataJson, "username", "0"));
					}
					
					// id and groupid are written on every login with data, defaulting to "0" and 1
					// when their keys are missing.
					info.setTzlUserId(JsonUtils.getOptString(dataJson, "id", "0"));
					info.setGroupId(JsonUtils.getOptInt(dataJson, "groupid", 1));

					dao.saveUserInfo(info);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * 请求短信验证码
	 * 
	 * @param mobile
	 * @param type
	 *            - 验证码类型
	 * @throws KeyValuePair
	 */
	public AliApiResult requestSmsCode(String mobile, String type) throws KeyValuePair {
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("mobile", mobile);
		params.put("type", type);
		// add sign params
		params.put("t", System.currentTimeMillis() + "");
		// sourceId is read from AppSettings and added before auth, so it is one of the signed
		// entries.
		params.put("sourceId", AppSettings.getInstance(context).getSourceId() + "");
		String auth = ApiSigner.sign(context, params);
		params.put("auth", auth);

		String url = "http://mobile.service.example/user/sms";
		String result = postUrlEncoded(params, url);
		LogUtil.logError(TAG, "result=" + result);
		// No body gives null; otherwise the body goes through parseApiResult.
		return result == null ? null : parseApiResult(result);
	}

	/**
	 * 验证短信验证码
	 * 
	 * @param code
	 * @param codeKey
	 */
	public AliApiResult checkSmsCode(String code, String codeKey) {
		try {
			Map<String, String> params = new LinkedHashMap<String, String>();
			params.put("code", code);
			params.put("codeKey", codeKey);
			// add sign params
			params.put("t", System.currentTimeMillis() + "");
			String auth = ApiSigner.sign(context, params);
			params.put("auth", auth);

			String url = "http://mobile.service.example/user/sms/check";

			AliApiResult aliApiResult = null;
			String result = postUrlEncoded(params, url);
			if (result != null) {
				JSONObject jsonObject = new JSONObject(result);
				// The result is built by hand from three keys: a missing "success" counts as
				// false, missing error fields become "", and any data in the reply is not copied.
				aliApiResult = new AliApiResult();

				aliApiResult.setSuccess(JsonUtils.getOptBoolean(jsonObject, "success", false));
				aliApiResult.setErrorInfo(JsonUtils.getOptString(jsonObject, "errorInfo", ""));
				aliApiResult.setErrorCode(JsonUtils.getOptString(jsonObject, "errorCode", ""));
			}
			return aliApiResult;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * 验证验证码，后台异步线程处理，UI线程回调
	 * 
	 * @param code
	 *            - 验证码
	 * @param codeKey
	 *            - 验证码键
	 * @param tip
	 *            - 进度框提示文字，为 null 时使用默认文字
	 * @param callback
	 *            - UI线程回调
	 */
	public void verifyCode(String code, String codeKey, String tip, Handler.Callback callback) {
		try {
			// The dialog is built from the service's context and handed to the task along with the
			// caller's callback, which handles the outcome.
			ProgressDialog dialog = new ProgressDialog(context);
			if (tip == null) {
				// A null tip falls back to a fixed prompt; an empty string is kept as given.
				tip = "正在验证验证码...";
			}
			dialog.setMessage(tip);
			dialog.setCancelable(true);

			// ProgressApiTask receives codeKey before code, the reverse of this method's parameter
			// order.
			ProgressApiTask task = new ProgressApiTask(this, dialog, codeKey, code, callback);
			task.execute("");
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 修改昵称
	 * 
	 * @param info
	 *            {userId， nickName}
	 */
	public CommonApiResult updateNickName(UserInfo info) {
		CommonApiResult apiResult = null;
		// A null info returns null with no request; a null nickName is still put into the map as
		// given.
		if (info != null) {
			Map<String, String> params = new LinkedHashMap<String, String>();
			params.put("userId", info.getUserId());
			params.put("nickName", info.getNickName());
			// add sign params
			params.put("t", System.currentTimeMillis() + "");
			String auth = ApiSigner.sign(context, params);
			params.put("auth", auth);

			String url = "http://mobile.service.example/user/update/nickName";
			try {
				String result = postUrlEncoded(params, url);
				// CommonApiResult.parseJson receives the body as returned, and its result is what
				// this method returns.
				apiResult = CommonApiResult.parseJson(result);
			} catch (KeyValuePair e) {
				e.printStackTrace();
			}
		}
		return apiResult;
	}

	/**
	 * 修改密码
	 * 
	 * @param info
	 *            userId, 旧密码
	 * @param password
	 *            新密码
	 */
	public CommonApiResult modifyPassword(UserInfo info, String password) {
		CommonApiResult apiResult = null;
		// A null info or empty new password returns null without a request.
		if (info != null && !TextUtils.isEmpty(password)) {
			Map<String, String> params = new LinkedHashMap<String, String>();

			params.put("userId", info.getUserId());
			// The old password is read from info, so info must carry the password currently valid
			// on the server.
			params.put("oldPassword", info.getPassword());
			params.put("password", password);

			// add sign params
			params.put("t", System.currentTimeMillis() + "");
			String auth = ApiSigner.sign(context, params);
			params.put("auth", auth);

			String url = "http://mobile.service.example/user/modify/password";
			try {
				// The stored record is not written here, so the password kept by UserInfoDao stays
				// the old one after a successful change.
				String result = postUrlEncoded(params, url);
				apiResult = CommonApiResult.parseJson(result);
			} catch (KeyValuePair e) {
				e.printStackTrace();
			}
		}
		return apiResult;
	}

	/**
	 * 上传头像
	 * 
	 * @param localFilePath
	 * @param info
	 *            （userId）
	 */
	public CommonApiResult uploadAvatar(String localFilePath, UserInfo info) {
		CommonApiResult apiResult = null;
		// An empty path, null info or a file that does not exist all return null before any
		// request.
		if (!TextUtils.isEmpty(localFilePath) && info != null) {
			File file = new File(localFilePath);
			if (!file.exists())
				return apiResult;

			Map<String, String> params = new LinkedHashMap<String, String>();

			// add sign params
			params.put("t", System.currentTimeMillis() + "");
			params.put("userId", info.getUserId());
			String auth = ApiSigner.sign(context, params);
			params.put("auth", auth);
			try {
				String url = "http://mobile.service.example/user/avatar/upload";
				// The file is sent under the form field name "file", with the signed params
				// alongside it.
				String result = uploadFileWithParams(file, "file", url, params);

				if (!TextUtils.isEmpty(result)) {
					JSONObject jsonObject = new JSONObject(result);
					apiResult = new CommonApiResult();

					apiResult.setSuccess(JsonUtils.getOptBoolean(jsonObject, "success", false));
					// A reply without errorInfo gets a fixed failure message as its default.
					apiResult.setErrorInfo(JsonUtils.getOptString(jsonObject, "errorInfo", "失败"));
					if (apiResult.isSuccess()) {
						// On success the reply's data string becomes the new avatar address and
						// the whole info object is saved, including any other unsaved changes the
						// caller made to it.
						info.setHeadUrl(JsonUtils.getOptString(jsonObject, "data", ""));
						new UserInfoDao(context).saveUserInfo(info);
					}
				}

			} catch (KeyValuePair e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return apiResult;
	}

	/**
	 * 获取账户积分余额
	 * 
	 * @param info
	 */
	public String getPointBalance(UserInfo info) {
		String point = null;
		// Requires a non-null userId, since it is substituted into the path.
		if (info != null && info.getUserId() != null) {
			String urlFormat = "http://mobile.service.example/user/point/{userId}";
			// The "{userId}" placeholder is replaced with the id, so the user is named by the path
			// and only t and auth go in the body.
			String url = urlFormat.replace("{userId}", info.getUserId());

			Map<String, String> params = new LinkedHashMap<String, String>();
			// add sign params
			params.put("t", System.currentTimeMillis() + "");
			String auth = ApiSigner.sign(context, params);
			params.put("auth", auth);

			try {
				String result = postUrlEncoded(params, url);

				if (result != null) {
					JSONObject jsonObject = new JSONObject(result);
					// Returns "" when the reply has no data key, and null when there was no body
					// or an error occurred.
					point = JsonUtils.getOptString(jsonObject, "data", "");
				}
			} catch (KeyValuePair e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return point;
	}

	/**
	 * 获取积分列表
	 * 
	 * @param info
	 * @param page
	 *            页数
	 */
	public List<UserGlodBean> getPointList(UserInfo info, int page) {
		List<UserGlodBean> list = null;
		if (info != null) {
			Map<String, String> params = new LinkedHashMap<String, String>();

			params.put("page", page + "");
			// Asks for 20 items per page, while the gift, analyst and follower lists below ask for
			// 10.
			params.put("count", 20 + "");
			params.put("userId", info.getUserId());
			// add sign params
			params.put("t", System.currentTimeMillis() + "");
			String auth = ApiSigner.sign(context, params);
			params.put("auth", auth);

			String url = "http://mobile.service.example/user/point/list";
			try {
				String result = postUrlEncoded(params, url);
				// Only a null parse result skips parsePointList; a parsed result with null data
				// yields an empty list.
				CommonApiResult apiResult = CommonApiResult.parseJson(result);
				if (apiResult != null)
					list = parsePointList(apiResult.getData());
			} catch (KeyValuePair e) {
				e.printStackTrace();
			}

		}
		return list;
	}

	/**
	 * Returns an empty list for a null or empty array and null when any element is not an object,
	 * so one bad entry discards the whole page. Example: [{"point":5}] gives one item with point
	 * 5, time "" and reason "".
	 */
	public List<UserGlodBean> parsePointList(JSONArray jsonArray) {
		List<UserGlodBean> pointlist = new ArrayList<UserGlodBean>();
		if (jsonArray != null && jsonArray.length() > 0) {
			try {
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);

					UserGlodBean item = new UserGlodBean();
					item.setTime(JsonUtils.getOptString(jsonObject, "time", ""));
					item.setReason(JsonUtils.getOptString(jsonObject, "reason", ""));
					item.setPoint(JsonUtils.getOptInt(jsonObject, "point", 0));

					pointlist.add(item);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				pointlist = null;
			}
		}
		return pointlist;
	}

	/**
	 * 上传头像图片
	 * 
	 * @param bitmap
	 * @param info
	 *            （userId）
	 */
	public CommonApiResult uploadAvatarBitmap(Bitmap bitmap, UserInfo info) {
		// Same flow as uploadAvatar, but the image comes from a Bitmap through uploadBitmap and is
		// sent to the same upload endpoint under the same field name.
		CommonApiResult apiResult = null;
		if (bitmap != null && info != null) {

			Map<String, String> params = new LinkedHashMap<String, String>();

			// add sign params
			params.put("t", System.currentTimeMillis() + "");
			params.put("userId", info.getUserId());
			String auth = ApiSigner.sign(context, params);
			params.put("auth", auth);
			try {
				String url = "http://mobile.service.example/user/avatar/upload";
				String result = uploadBitmap(bitmap, "file", url, params);

				if (!TextUtils.isEmpty(result)) {
					JSONObject jsonObject = new JSONObject(result);
					apiResult = new CommonApiResult();

					apiResult.setSuccess(JsonUtils.getOptBoolean(jsonObject, "success", false));
					apiResult.setErrorInfo(JsonUtils.getOptString(jsonObject, "errorInfo", "失败"));
					// On success the reply's data string replaces headUrl and info is saved as a
					// whole.
					if (apiResult.isSuccess()) {
						info.setHeadUrl(JsonUtils.getOptString(jsonObject, "data", ""));
						new UserInfoDao(context).saveUserInfo(info);
					}
				}

			} catch (KeyValuePair e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return apiResult;
	}

	/**
	 * 点击签到
	 * 
	 * @param info
	 */
	public CommonApiResult clickSign(UserInfo info) {
		CommonApiResult apiResult = null;
		// A null info returns null; otherwise userId and sourceId are signed together with t.
		if (info != null) {
			Map<String, String> params = new LinkedHashMap<String, String>();

			params.put("userId", info.getUserId());
			params.put("sourceId", AppSettings.getInstance(context).getSourceId() + "");

			// add sign params
			params.put("t", System.currentTimeMillis() + "");
			String auth = ApiSigner.sign(context, params);
			params.put("auth", auth);

			String url = "http://mobile.service.example/user/sign/click";
			try {
				String result = postUrlEncoded(params, url);
				apiResult = CommonApiResult.parseJson(result);
			} catch (KeyValuePair e) {
				e.printStackTrace();
			}

		}
		return apiResult;
	}

	/**
	 * 观看直播
	 * 
	 * @param info
	 */
	public CommonApiResult watchLive(UserInfo info) {
		CommonApiResult apiResult = null;
		if (info != null) {
			Map<String, String> params = new LinkedHashMap<String, String>();

			params.put("userId", info.getUserId());
			params.put("sourceId", "" + AppSettings.getInstance(context).getSourceId());
			// "device" is sent as the fixed value "1" here and in exchangeGift and talkLive.
			params.put("device", "1");
			// add sign params
			params.put("t", System.currentTimeMillis() + "");
			String auth = ApiSigner.sign(context, params);
			params.put("auth", auth);

			String url = "http://mobile.service.example/user/watchLive";
			try {
				String result = postUrlEncoded(params, url);
				apiResult = CommonApiResult.parseJson(result);
			} catch (KeyValuePair e) {
				e.printStackTrace();
			}
		}
		return apiResult;
	}

	/**
	 * 礼物列表
	 * 
	 * @param page
	 *            页数
	 * @param type
	 *            礼物分类
	 */
	public List<BeansGift> getGiftList(int page, int type) {
		List<BeansGift> list = null;

		// Needs no user: only paging, gift type and t are signed, 10 items per page.
		Map<String, String> params = new LinkedHashMap<String, String>();

		params.put("page", page + "");
		params.put("count", 10 + "");
		params.put("giftType", type + "");
		// add sign params
		params.put("t", System.currentTimeMillis() + "");
		String auth = ApiSigner.sign(context, params);
		params.put("auth", auth);

		String url = "http://mobile.service.example/user/gift/list";
		try {
			String result = postUrlEncoded(params, url);
			CommonApiResult apiResult = CommonApiResult.parseJson(result);
			if (apiResult != null)
				list = parseGiftList(apiResult.getData());
		} catch (KeyValuePair e) {
			e.printStackTrace();
		}

		return list;
	}

	/**
	 * 礼物兑换记录
	 * 
	 * @param page
	 *            页数
	 */
	public List<BeansGift> getExchangeLog(UserInfo info, int page) {
		// Same paging and parsing as getGiftList, but scoped by userId and sent to the
		// exchange-log endpoint.
		List<BeansGift> list = null;
		if (info != null) {
			Map<String, String> params = new LinkedHashMap<String, String>();

			params.put("page", page + "");
			params.put("count", 10 + "");
			params.put("userId", info.getUserId());
			// add sign params
			params.put("t", System.currentTimeMillis() + "");
			String auth = ApiSigner.sign(context, params);
			params.put("auth", auth);

			String url = "http://mobile.service.example/user/gift/exchangeLog";
			try {
				String result = postUrlEncoded(params, url);
				CommonApiResult apiResult = CommonApiResult.parseJson(result);
				if (apiResult != null)
					list = parseGiftList(apiResult.getData());
			} catch (KeyValuePair e) {
				e.printStackTrace();
			}

		}
		return list;
	}

	/**
	 * Same rules as parsePointList: empty list for a null or empty array, null if any element is
	 * not an object; missing numeric fields become 0.
	 */
	public List<BeansGift> parseGiftList(JSONArray jsonArray) {
		List<BeansGift> giftList = new ArrayList<BeansGift>();
		if (jsonArray != null && jsonArray.length() > 0) {
			try {
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);

					BeansGift item = new BeansGift();
					item.setGiftId(JsonUtils.getOptLong(jsonObject, "giftId", 0L));
					item.setGiftName(JsonUtils.getOptString(jsonObject, "giftName", ""));
					item.setGiftImgUrl(JsonUtils.getOptString(jsonObject, "giftImgUrl", ""));
					item.setGiftCost(JsonUtils.getOptInt(jsonObject, "giftCost", 0));
					item.setCreateTime(JsonUtils.getOptLong(jsonObject, "createTime", 0L));

					giftList.add(item);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				giftList = null;
			}
		}
		return giftList;
	}

	/**
	 * 礼物兑换
	 * 
	 * @param info
	 * @param gift
	 */
	public CommonApiResult exchangeGift(UserInfo info, BeansGift gift) {
		CommonApiResult apiResult = null;
		if (info != null && gift != null) {
			Map<String, String> params = new LinkedHashMap<String, String>();

			params.put("userId", info.getUserId());
			// The gift's long id is sent as its decimal string, for example 1024 becomes "1024".
			params.put("giftId", gift.getGiftId() + "");
			params.put("device", 1 + "");
			params.put("sourceId", AppSettings.getInstance(context).getSourceId() + "");
			// add sign params
			params.put("t", System.currentTimeMillis() + "");
			String auth = ApiSigner.sign(context, params);
			params.put("auth", auth);

			String url = "http://mobile.service.example/user/gift/exchange";
			try {
				String result = postUrlEncoded(params, url);
				apiResult = CommonApiResult.parseJson(result);
			} catch (KeyValuePair e) {
				e.printStackTrace();
			}
		}

		return apiResult;
	}

	/**
	 * 参与(交流)
	 */
	public CommonApiResult talkLive(UserInfo info) {
		// Signs userId, sourceId and device with t, the same entries as watchLive but in a
		// different order and to a different endpoint.
		CommonApiResult apiResult = null;
		if (info != null) {
			Map<String, String> params = new LinkedHashMap<String, String>();

			params.put("userId", info.getUserId());
			params.put("sourceId", AppSettings.getInstance(context).getSourceId() + "");
			params.put("device", 1 + "");
			// add sign params
			params.put("t", System.currentTimeMillis() + "");
			String auth = ApiSigner.sign(context, params);
			params.put("auth", auth);

			String url = "http://mobile.service.example/user/talkLive";
			try {
				String result = postUrlEncoded(params, url);
				apiResult = CommonApiResult.parseJson(result);
			} catch (KeyValuePair e) {
				e.printStackTrace();
			}
		}
		return apiResult;
	}

	/**
	 * 分析师列表
	 * 
	 * @param context
	 * @param info
	 *            - 可为 null
	 * @param page
	 *            页数
	 */
	public CommonResponse4List<AnalystInfo> getAnalystList(Context context, UserInfo info, int page) {
		// The context parameter shadows the inherited field, so signing uses the caller's Context
		// while the post uses the base class's.
		CommonResponse4List<AnalystInfo> response = null;

		Map<String, String> params = new LinkedHashMap<String, String>();

		params.put("page", page + "");
		params.put("count", 10 + "");
		// With a null info the userId key is left out entirely rather than sent empty.
		if (info != null)
			params.put("userId", info.getUserId());
		// add sign params
		params.put("t", System.currentTimeMillis() + "");
		String auth = ApiSigner.sign(context, params);
		params.put("auth", auth);

		String url = "http://mobile.service.example/user/analyst/list";
		try {
			String result = postUrlEncoded(params, url);
			if (!TextUtils.isEmpty(result)) {
				// An empty or null body gives null; otherwise CommonResponse4List parses the list
				// into AnalystInfo items.
				response = CommonResponse4List.fromJson(result, AnalystInfo.class);
			}
		} catch (KeyValuePair e) {
			e.printStackTrace();
		}

		return response;
	}

	/**
	 * 已订阅分析师列表
	 * 
	 * @param context
	 * @param info
	 * @param page
	 *            页数
	 */
	public CommonResponse4List<AnalystInfo> getSubscribedAnalystList(Context context, UserInfo info, int page) {
		CommonResponse4List<AnalystInfo> response = null;
		// Unlike getAnalystList, a null info returns null here, since the subscribed list is per
		// user.
		if (info != null) {
			Map<String, String> params = new LinkedHashMap<String, String>();

			params.put("page", page + "");
			params.put("count", 10 + "");
			params.put("userId", info.getUserId());
			// add sign params
			params.put("t", System.currentTimeMillis() + "");
			String auth = ApiSigner.sign(context, params);
			params.put("auth", auth);

			String url = "http://mobile.service.example/user/analyst/subList";
			try {
				String result = postUrlEncoded(params, url);
				if (!TextUtils.isEmpty(result)) {
					response = CommonResponse4List.fromJson(result, AnalystInfo.class);
				}
			} catch (KeyValuePair e) {
				e.printStackTrace();
			}

		}
		return response;
	}

	/**
	 * 添加新的订阅项
	 * 
	 * @param info
	 * @param type
	 * @param subKey
	 *            -订阅主题
	 */
	public CommonResponse<TempObject> addSubscription(Context context, UserInfo info, int type, String subKey) {
		CommonResponse<TempObject> response = null;
		if (info != null) {
			try {
				// Starts from ApiSigner.buildBaseParams and adds no "t" of its own, unlike the
				// calls that build a plain map.
				Map<String, String> params = ApiSigner.buildBaseParams(context);

				params.put("userId", info.getUserId());
				params.put("subConType", type + "");
				params.put("subKey", subKey);
				// The period is fixed at 7 days and 1 month, with device "1"; callers cannot
				// change them.
				params.put("days", 7 + "");
				params.put("device", 1 + "");
				params.put("months", 1 + "");
				// add sign params
				params.put("auth", ApiSigner.sign(context, params));

				String url = "http://mobile.service.example/user/subscribe/addSub";
				// Sent through CommonUtils.httpPost rather than the inherited postUrlEncoded; any
				// exception from the post or the parse gives null.
				String result = CommonUtils.httpPost(params, url, null);
				LogUtil.logError(TAG, "getUserSubscribe=" + result);
				CommonResponse<TempObject> json = CommonResponse.fromJson(result, TempObject.class);
				if (json != null) {
					response = json;
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return response;
	}

	/**
	 * 取消订阅
	 * 
	 * @param info
	 * @param type
	 * @param subKey
	 *            - 订阅主题
	 */
	public CommonResponse<TempObject> cancelSubscription(Context context, UserInfo info, int type, String subKey) {
		CommonResponse<TempObject> response = null;
		// An empty subKey returns null without a request, which addSubscription does not check.
		if (info != null && !TextUtils.isEmpty(subKey)) {
			try {
				Map<String, String> params = ApiSigner.buildBaseParams(context);
				params.put("userId", info.getUserId());
				params.put("subConType", type + "");
				params.put("subKey", subKey);
				// add sign params
				params.put("auth", ApiSigner.sign(context, params));

				String url = "http://mobile.service.example/user/subscribe/cancleSub";
				String result = CommonUtils.httpPost(params, url, null);
				LogUtil.logError(TAG, "userCancelSubscribe=" + result);
				CommonResponse<TempObject> json = CommonResponse.fromJson(result, TempObject.class);
				if (json != null) {
					response = json;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		return response;
	}

	/**
	 * 获取粉丝列表
	 * 
	 * @param info
	 *            - 用户信息
	 * @param page
	 *            页数
	 */
	public CommonResponse4List<UserPopularity> getFollowerList(UserInfo info, int page) {
		CommonResponse4List<UserPopularity> follower = null;
		if (info != null) {
			// Base params, then paging, then userId, then an explicit t, all signed together.
			Map<String, String> params = ApiSigner.buildBaseParams(context);
			params.put("page", page + "");
			params.put("count", 10 + "");
			params.put("userId", info.getUserId());
			// add sign params
			params.put("t", System.currentTimeMillis() + "");
			String auth = ApiSigner.sign(context, params);
			params.put("auth", auth);

			String url = "http://mobile.service.example/user/analyst/beSubList";
			try {
				String result = postUrlEncoded(params, url);
				if (!TextUtils.isEmpty(result)) {
					// Each list item is parsed as UserPopularity.
					follower = CommonResponse4List.fromJson(result, UserPopularity.class);
				}
			} catch (KeyValuePair e) {
				e.printStackTrace();
			}

		}
		return follower;
	}

	/**
	 * 个人中心
	 * 
	 * @param info
	 *            - 用户信息
	 */
	public CommonResponse<PersonCenterEntity> getPersonalCenter(UserInfo info) {
		CommonResponse<PersonCenterEntity> response = null;
		if (info != null) {
			// Needs only userId on top of the base params and t.
			Map<String, String> params = ApiSigner.buildBaseParams(context);
			params.put("userId", info.getUserId());
			// add sign params
			params.put("t", System.currentTimeMillis() + "");
			String auth = ApiSigner.sign(context, params);
			params.put("auth", auth);

			String url = "http://mobile.service.example/user/personalCenter";
			try {
				String result = postUrlEncoded(params, url);
				if (!TextUtils.isEmpty(result)) {
					response = CommonResponse.fromJson(result, PersonCenterEntity.class);
				}
			} catch (KeyValuePair e) {
				e.printStackTrace();
			}

		}
		return response;
	}

	/**
	 * 成为分析师
	 * 
	 * @param info
	 *            - 用户信息
	 * @param password
	 *            - 密码
	 */
	public CommonResponse<TempObject> registerAnalyst(UserInfo info, String password) {
		CommonResponse<TempObject> response = null;
		// Both a user and a non-empty password are required; otherwise no request is made.
		if (info != null && !TextUtils.isEmpty(password)) {
			Map<String, String> params = ApiSigner.buildBaseParams(context);
			params.put("userId", info.getUserId());
			params.put("password", password);
			params.put("nickName", info.getNickName());
			// add sign params
			params.put("t", System.currentTimeMillis() + "");
			String auth = ApiSigner.sign(context, params);
			params.put("auth", auth);

			String url = "http://mobile.service.example/user/analyst/register";
			try {
				String result = postUrlEncoded(params, url);
				if (!TextUtils.isEmpty(result)) {
					response = CommonResponse.fromJson(result, TempObject.class);
					// On success the info object is saved unchanged: nothing from the reply is
					// merged in, and the password argument is not stored.
					if (response != null && response.isSuccess()) {
						new UserInfoDao(context).saveUserInfo(info);
					}
				}
			} catch (KeyValuePair e) {
				e.printStackTrace();
			}

		}
		return response;
	}

	/**
	 * 请求开户验证码
	 * 
	 * @param mobile
	 * @throws KeyValuePair
	 */
	public CommonResponse<TempObject> requestOpenAccountSms(String mobile) throws KeyValuePair {
		// Sent with base params and mobile but no auth entry; KeyValuePair from the post reaches
		// the caller.
		Map<String, String> params = ApiSigner.buildBaseParams(context);
		params.put("mobile", mobile);

		String result = this.postUrlEncoded(params, "http://mobile.service.example/openAccount/ningBo/sms");
		LogUtil.logError(TAG, "result=getAccountCode====" + result);
		if (!TextUtils.isEmpty(result)) {
			return CommonResponse.fromJson(result, TempObject.class);
		}
		return null;
	}

	/**
	 * 请求开户验证码
	 * 
	 * @param mobile
	 * @param source
	 *            来源，为空时使用默认来源
	 * @throws KeyValuePair
	 */
	public CommonResponse<TempObject> requestOpenAccountSmsWithSource(String mobile, String source) throws KeyValuePair {
		Map<String, String> params = ApiSigner.buildBaseParams(context);
		params.put("mobile", mobile);

		// An empty or null source falls back to a string resource, so this needs a context whose
		// resources define that id.
		if (!TextUtils.isEmpty(source)) {
			params.put("source", source);
		} else {// 默认为我们自己
			params.put("source", context.getResources().getString(ResourceIds.StringRes.account_source_type_me));
		}

		String result = postUrlEncoded(params, "http://mobile.service.example/openAccount/ningBo/sms");
		if (!TextUtils.isEmpty(result)) {
			return CommonResponse.fromJson(result, TempObject.class);
		}
		return null;
	}

	/**
	 * 验证开户验证码
	 * 
	 * @param mobile
	 * @param smsCode
	 * @throws KeyValuePair
	 */
	public CommonResponse<TempObject> checkOpenAccountSms(String mobile, String smsCode) throws KeyValuePair {
		// Same endpoint family as the two calls above, with the code under smsCode; no auth entry
		// is added.
		Map<String, String> params = ApiSigner.buildBaseParams(context);
		params.put("mobile", mobile);
		params.put("smsCode", smsCode);

		String result = postUrlEncoded(params, "http://mobile.service.example/openAccount/ningBo/sms/check");
		if (!TextUtils.isEmpty(result)) {
			return CommonResponse.fromJson(result, TempObject.class);
		}
		return null;
	}

	/**
	 * 查询开户成功短信返回信息
	 * 
	 * @param mobile
	 * @throws KeyValuePair
	 */
	public CommonResponse<TempObject> querySuccessAccountSms(String mobile) throws KeyValuePair {
		CommonResponse<TempObject> response = null;
		// An empty mobile returns null with no request; this one uses a plain map with neither
		// base params nor auth.
		if (!TextUtils.isEmpty(mobile)) {
			Map<String, String> params = new LinkedHashMap<String, String>();
			params.put("mobile", mobile);

			String result = this.postUrlEncoded(params, "http://mobile.service.example/openAccount/ningBo/sms/success");
			LogUtil.logError(TAG, "result=getGongshangAccountSms====" + result);
			if (!TextUtils.isEmpty(result)) {
				response = CommonResponse.fromJson(result, TempObject.class);
			}
		}
		return response;
	}

	/**
	 * 开户提交
	 * 
	 * @param params
	 */
	public CommonResponse<AccountInfo> submitAccountForm(Map<String, String> params) {
		CommonResponse<AccountInfo> accountInfo = null;
		// The caller's map is posted as given; a null or empty map returns null without a request.
		if (params != null && params.size() >= 1) {

			try {
				String result = postUrlEncoded(params, "http://mobile.service.example/openAccount/ningBo/submit/form");
				LogUtil.logError(TAG, "accountCommit===" + result);
				if (!TextUtils.isEmpty(result)) {
					accountInfo = CommonResponse.fromJson(result, AccountInfo.class);
				}
			} catch (KeyValuePair e) {
				e.printStackTrace();
			}
		}
		return accountInfo;
	}

	/**
	 * 开户提交（dl 接口）
	 * 
	 * @param params
	 *            - 参数
	 */
	public CommonResponse<AccountInfo> submitDjsAccountForm(Map<String, String> params) {
		// Same rules as submitAccountForm, posted to a different account-opening endpoint.
		CommonResponse<AccountInfo> accountInfo = null;
		if (params != null && params.size() >= 1) {

			try {
				String result = postUrlEncoded(params, "http://mobile.service.example/openAccount/dl/submit/form");
				LogUtil.logError(TAG, "userDJSCommit===" + result);
				if (!TextUtils.isEmpty(result)) {
					accountInfo = CommonResponse.fromJson(result, AccountInfo.class);
				}
			} catch (KeyValuePair e) {
				e.printStackTrace();
			}
		}
		return accountInfo;
	}

	/**
	 * 开户上传图片
	 * 
	 * @param localUrl
	 *            - 本地文件路径
	 * @param mobile
	 * @param picType
	 */
	public CommonApiResult uploadAccountPic(String localUrl, String mobile, String picType) {
		CommonApiResult apiResult = null;
		// An empty path or mobile, or a missing file, returns null before uploading.
		if (!TextUtils.isEmpty(localUrl) && !TextUtils.isEmpty(mobile)) {
			File file = new File(localUrl);
			if (!file.exists())
				return apiResult;

			Map<String, String> params = new LinkedHashMap<String, String>();
			params.put("mobile", mobile);
			// picType is put as given, null included, and the map carries no auth entry.
			params.put("type", picType);

			try {
				String result = uploadFileWithParams(file, "file", "http://mobile.service.example/openAccount/ningBo/upload/pic", params);
				if (!TextUtils.isEmpty(result)) {
					apiResult = CommonApiResult.parseJson(result);
				}
			} catch (KeyValuePair e) {
				e.printStackTrace();
			}
		}
		return apiResult;
	}

	/**
	 * 提交开户已上传的图片
	 * 
	 * @param mobile
	 */
	public CommonApiResult submitAccountPic(String mobile) {
		CommonApiResult apiResult = null;
		if (!TextUtils.isEmpty(mobile)) {
			// Posts only the mobile number to the submit endpoint; the reply is parsed only when
			// non-empty.
			Map<String, String> params = new LinkedHashMap<String, String>();
			params.put("mobile", mobile);

			try {
				String result = postUrlEncoded(params, "http://mobile.service.example/openAccount/ningBo/submit/pic");
				LogUtil.logError(TAG, "uploadFilePhotoSuccess===" + result);
				if (!TextUtils.isEmpty(result)) {
					apiResult = CommonApiResult.parseJson(result);
				}
			} catch (KeyValuePair e) {
				e.printStackTrace();
			}
		}
		return apiResult;
	}

	/**
	 * 获取订阅列表
	 * 
	 * @param info
	 * @param type
	 */
	public CommonResponse4List<DataSubscriptionInfo> getSubscriptionOptions(UserInfo info, int type) {
		CommonResponse4List<DataSubscriptionInfo> response = null;
		if (info != null) {
			Map<String, String> params = ApiSigner.buildBaseParams(context);
			params.put("subConType", type + "");
			params.put("userId", info.getUserId());
			// add sign params
			params.put("t", System.currentTimeMillis() + "");
			String auth = ApiSigner.sign(context, params);
			params.put("auth", auth);

			String url = "http://mobile.service.example/user/subscribe/optionList";
			// Catches Exception, not just KeyValuePair, so parse failures also end in null.
			try {
				String result = postUrlEncoded(params, url);
				if (!TextUtils.isEmpty(result)) {
					response = CommonResponse4List.fromJson(result, DataSubscriptionInfo.class);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return response;
	}

	/**
	 * 取消订阅(多个)
	 * 
	 * @param info
	 *            - 用户信息
	 * @param type
	 *            - 订阅类型
	 * @param subKeys
	 *            - 订阅类型ID
	 */
	public CommonResponse<TempObject> cancelSubscriptionDetail(UserInfo info, int type, String subKeys) {
		CommonResponse<TempObject> response = null;
		// subKeys is a single string sent as given; an empty value returns null with no request.
		if (info != null && !TextUtils.isEmpty(subKeys)) {
			Map<String, String> params = ApiSigner.buildBaseParams(context);
			params.put("subConType", type + "");
			params.put("subKeys", subKeys);
			params.put("userId", info.getUserId());
			// add sign params
			String auth = ApiSigner.sign(context, params);
			params.put("auth", auth);

			String url = "http://mobile.service.example/user/subscribe/cancleSubDetail";

			try {
				String result = postUrlEncoded(params, url);
				if (!TextUtils.isEmpty(result)) {
					response = CommonResponse.fromJson(result, TempObject.class);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return response;
	}

	/**
	 * 添加订阅(多个)
	 * 
	 * @param info
	 *            - 用户信息
	 * @param type
	 *            - 订阅类型
	 * @param subKeys
	 *            - 订阅类型ID
	 */
	public CommonResponse<TempObject> addSubscriptionDetail(UserInfo info, int type, String subKeys) {
		CommonResponse<TempObject> response = null;
		// Mirrors cancelSubscriptionDetail with the same entries and order, posted to the add
		// endpoint.
		if (info != null && !TextUtils.isEmpty(subKeys)) {
			Map<String, String> params = ApiSigner.buildBaseParams(context);
			params.put("subConType", type + "");
			params.put("subKeys", subKeys);
			params.put("userId", info.getUserId());
			// add sign params
			String auth = ApiSigner.sign(context, params);
			params.put("auth", auth);

			String url = "http://mobile.service.example/user/subscribe/addSubDetail";

			try {
				String result = postUrlEncoded(params, url);
				if (!TextUtils.isEmpty(result)) {
					response = CommonResponse.fromJson(result, TempObject.class);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return response;
	}

	/**
	 * 普通用户点击接受真人客服
	 * 
	 * @param info
	 */
	public CommonResponse<UserAdviserInfo> getAdviser(UserInfo info) {
		// info is optional: without it the userId key is left out but the call still goes out.
		Map<String, String> params = ApiSigner.buildBaseParams(context);
		if (info != null) {
			params.put("userId", info.getUserId());
		}
		
		// udid is read without the DeviceHelper initialisation check that login performs before
		// its own read.
		String udid = DeviceHelper.getDeviceId(context);
		params.put("udid", StringUtils.valueOrDefault(udid, ""));
		
		String auth = ApiSigner.sign(context, params);
		params.put("auth", auth);

		String url = "http://mobile.service.example/im/choice";
		try {
			String result = postUrlEncoded(params, url);
			if (!TextUtils.isEmpty(result)) {
				return CommonResponse.fromJson(result, UserAdviserInfo.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 切换真人客服
	 * 
	 * @param accId
	 *            - 目标客服ID
	 */
	public CommonResponse<UserAdviserInfo> changeAdviser(String accId) {
		CommonResponse<UserAdviserInfo> result = null;
		// An empty accId returns null without a request; no user id is sent.
		if (!TextUtils.isEmpty(accId)) {
			Map<String, String> params = ApiSigner.buildBaseParams(context);
			params.put("accId", accId);
			// add sign params
			String auth = ApiSigner.sign(context, params);
			params.put("auth", auth);

			String url = "http://mobile.service.example/im/change";
			try {
				String temp = postUrlEncoded(params, url);
				if (!TextUtils.isEmpty(temp)) {
					result = CommonResponse.fromJson(temp, UserAdviserInfo.class);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * 用户请求等级
	 * 
	 * @param info
	 *            - 用户信息
	 * @param level
	 *            - 用戶的等级
	 */
	public CommonResponse<TempObject> checkUserLevel(UserInfo info, int level) {
		CommonResponse<TempObject> response = null;
		if (info != null) {
			Map<String, String> params = ApiSigner.buildBaseParams(context);
			// level is sent as its decimal string alongside userId; a null info returns null.
			params.put("level", level + "");
			params.put("userId", info.getUserId());
			// add sign params
			String auth = ApiSigner.sign(context, params);
			params.put("auth", auth);

			String url = "http://mobile.service.example/user/level/check";
			try {
				String temp = postUrlEncoded(params, url);
				if (!TextUtils.isEmpty(temp)) {
					response = CommonResponse.fromJson(temp, TempObject.class);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return response;
	}

	/**
	 * 以 GET 打开链接，响应码为 200 时返回输入流，否则返回 null
	 * 
	 * @param link
	 */
	public InputStream openStream(String link) {
		// Returns the body stream only on HTTP 200; the caller must close it, and the connection
		// is left open for that stream.
		InputStream stream = null;
		try {
			URL url = new URL(link);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			// Only the connect timeout is set to 5000 ms; reading uses the connection's default
			// timeout.
			conn.setConnectTimeout(5000);
			conn.setRequestMethod("GET");
			if (conn.getResponseCode() == 200) {
				stream = conn.getInputStream();
			} else {
				// On any other status the connection is closed at once and null is returned.
				conn.disconnect();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return stream;
	}
}
