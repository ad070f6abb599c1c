/*
 * Shows treasure-box dialogs and talks to the treasure endpoints: fetchTreasure asks whether a box
 * should be shown, clickTreasure reports a click, and the dialog methods display the result with a
 * button that calls back and then closes. A per-key last-shown timestamp in shared preferences
 * limits fetching to once per calendar day. fetchTreasure only reads that timestamp, though, so
 * saveLastShownTime must be called separately for the limit to take effect. Both network calls
 * sign the parameter map first and add auth afterwards.
 */
package me.gold.day.android.helper;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.TextView;

import cn.calrenor.day.config.AppSettings;
import cn.calrenor.day.dao.UserInfoDao;
import cn.calrenor.day.entity.Treasure;
import cn.calrenor.day.entity.response.CommonResponse;
import cn.calrenor.day.format.DensityUtil;
import cn.calrenor.day.model.KeyValuePair;
import cn.calrenor.day.model.ResourceIds.IdRes;
import cn.calrenor.day.model.ResourceIds.LayoutRes;
import cn.calrenor.day.model.ResourceIds.StyleRes;

import java.util.Date;
import java.util.Map;

import me.gold.day.android.service.ApiSigner;
import me.gold.day.android.service.UserService;
import me.gold.day.android.ui.liveroom.common.PrefsUtil;
import me.gold.day.android.ui.liveroom.util.DateUtil;

public class TreasureHelper {
	public static String PREF_NAME = "preferName_functionCode";

	public static final String KEY_FUNCTION_CODE = "functionCode";
	public static final String CODE_1001 = "1001";
	public static final String CODE_1002 = "1002";
	public static final String CODE_1003 = "1003";
	public static final String CODE_11207 = "11207";
	
	//检测宝箱
	public static CommonResponse<Treasure> fetchTreasure(Context context, final String functionCode, String id){
		// The result stays null when functionCode is null, no user is stored, the box was already
		// shown today, or KeyValuePair is thrown; other exceptions propagate to the caller.
		CommonResponse<Treasure> result = null;
		try {
			if(functionCode != null){
				UserInfoDao userInfoDao = new UserInfoDao(context);
				if(userInfoDao.hasUserInfo()){					
					// The daily check is keyed by id, not by functionCode, so saveLastShownTime
					// must be given the same id.
					if(isNotShownToday(context, id)){
						String userId = userInfoDao.getUserInfo().getUserId();

						UserService userService = new UserService(context);
						Map<String, String> params = ApiSigner.buildBaseParams(context);

						params.put(KEY_FUNCTION_CODE, functionCode);
						params.put("userId", userId);

						String signValue = ApiSigner.sign(context, params);
						params.put("auth", signValue);
						String requestJson = userService.postUrlEncoded(params, "http://mobile.service.example/user/treasure/show");

						result = CommonResponse.fromJson(requestJson, Treasure.class);
					}
				}
			}
		} catch (KeyValuePair e) {
			e.printStackTrace();
		}
		return result;
	}
	
	//点击宝箱
	public static CommonResponse<Treasure> clickTreasure(Context context, final String functionCode){
		// Unlike fetchTreasure, there is no daily check here, and sourceId from AppSettings plus
		// device "1" are also sent. Returns null when functionCode is null, no user is stored, or
		// KeyValuePair is thrown.
		CommonResponse<Treasure> result = null;
		try {
			if(functionCode != null){
				UserInfoDao userInfoDao = new UserInfoDao(context);
				if(userInfoDao.hasUserInfo()){					
					String userId = userInfoDao.getUserInfo().getUserId();
					
					UserService userService = new UserService(context);
					Map<String, String> params = ApiSigner.buildBaseParams(context);
					
					params.put(KEY_FUNCTION_CODE, functionCode);
					params.put("userId", userId);
					params.put("sourceId",""+ AppSettings.getInstance(context).getSourceId());
					params.put("device","1");
					String signValue = ApiSigner.sign(context, params);
					params.put("auth", signValue);
					String requestJson = userService.postUrlEncoded(params, "http://mobile.service.example/user/treasure/click");

					result = CommonResponse.fromJson(requestJson, Treasure.class);
				}
			}
		} catch (KeyValuePair e) {
			e.printStackTrace();
		}
		return result;
	}
	
	public static Dialog showTreasureDialog(final Activity context, Treasure treasure, final Handler.Callback callback) {
		Dialog progressDialog = null;
		// A null treasure shows nothing and returns null.
		if(treasure !=null){
			progressDialog = new Dialog(context, StyleRes.dialog_Translucent_NoTitle);
			progressDialog.setContentView(LayoutRes.treasure_result_dialog);
			Window window = progressDialog.getWindow();
			// Width becomes 0.8 of the screen width, truncated: a 1080-pixel screen gives 864.
			LayoutParams params = window.getAttributes();
			// 宽度设置为屏幕的0.8
			params.width = (int) (DensityUtil
					.getScreenWidth(context) * 0.8);
			params.height = LayoutParams.WRAP_CONTENT;
			String rs = treasure.getDesc();
			String title = treasure.getDesc();
			String message = null;
			String subtitle = null;
			// desc is split into title, message and subtitle only when it has exactly three
			// '|'-separated parts. "A|B|C" fills all three, while "A|B" or "A|B|" (split drops
			// trailing empty parts) stays whole as the title and hides the other two views.
			if(rs !=null && rs.contains("|")){
				String[] m = rs.split("\\|");
				if(m !=null && m.length == 3){
					title = m[0];
					message = m[1];
					subtitle = m[2];
				}
							
			}	
			final TextView tvTitle =(TextView)progressDialog.findViewById(IdRes.tv_title);
			TextView tvMes =(TextView)progressDialog.findViewById(IdRes.tv_message);
			TextView tvSub =(TextView)progressDialog.findViewById(IdRes.tv_subtitle);
			TextView tvCommit =(TextView)progressDialog.findViewById(IdRes.tv_commit);
			
			// Each view is null-checked, so a layout that lacks one of them still shows the rest.
			if(tvTitle !=null){
				tvTitle.setText(title);
			}
			if(tvMes !=null){
				tvMes.setText(message);
				if(message ==null){
					tvMes.setVisibility(View.GONE);
				}
			}
			if(tvSub !=null){
				tvSub.setText(subtitle);
				if(subtitle ==null){
					tvSub.setVisibility(View.GONE);
				}
			}
			
			if(tvCommit !=null){
				tvCommit.setOnClickListener(new CommitClickListener(tvCommit, callback, progressDialog));
			}
			// Tapping outside and pressing Back both leave the dialog open; the commit button's
			// listener is what dismisses it.
			progressDialog.setCanceledOnTouchOutside(false);//点击非Dialog区域依然显示
			progressDialog.setCancelable(false); // 为false的话，按返回键，
			// Dialog不会被cancel掉
			progressDialog.show();
		}
		return progressDialog;
	}
	
	public static Dialog showEmptyTreasureDialog(final Activity context, final Handler.Callback callback) {
		// Always shows, with no treasure data; its button uses CancelClickListener, and this
		// dialog likewise ignores outside taps and Back.
		Dialog progressDialog = new Dialog(context, StyleRes.dialog_Translucent_NoTitle);
		progressDialog.setContentView(LayoutRes.treasure_result_dialog_empty);
		Window window = progressDialog.getWindow();
		LayoutParams params = window.getAttributes();
		// 宽度设置为屏幕的0.8
		params.width = (int) (DensityUtil
				.getScreenWidth(context) * 0.8);
		params.height = LayoutParams.WRAP_CONTENT;
		
		TextView tvCommit =(TextView)progressDialog.findViewById(IdRes.tv_commit);
		
		if(tvCommit !=null){
			tvCommit.setOnClickListener(new CancelClickListener(tvCommit, callback, progressDialog));
		}
		progressDialog.setCanceledOnTouchOutside(false);//点击非Dialog区域依然显示
		progressDialog.setCancelable(false); // 为false的话，按返回键，
		// Dialog不会被cancel掉
		progressDialog.show();
		return progressDialog;
	}
	
	public static void saveLastShownTime(Context context, String functionCode, long time){
		// Stores the time under the given key in the PREF_NAME preference file.
		PrefsUtil.putLong(context, PREF_NAME, functionCode, time);
	}
	
	public static long loadLastShownTime(Context context, String functionCode, long defaultValue){
		return PrefsUtil.getLong(context, PREF_NAME, functionCode, defaultValue);
	}
	
	/**
	 * Returns true when no time is stored (0 is the default), when the stored day differs from
	 * today, or when anything in the check throws. Returns false only when both times format to
	 * the same yyyy-MM-dd string.
	 */
	public static boolean isNotShownToday(Context context, String functionCode){
		boolean flag = true;
		try {
			long last = loadLastShownTime(context, functionCode, 0);
			
			if(last != 0){
				String lastStr = DateUtil.formatDate(new Date(last), "yyyy-MM-dd");
				String currentStr = DateUtil.formatDate(new Date(), "yyyy-MM-dd");
				
				// Both strings share the yyyy-MM-dd pattern and length, so endsWith holds exactly
				// when the days are equal.
				if(lastStr.endsWith(currentStr)){
					// 同一天内不在显示
					flag = false;					
				}				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return flag;
	}
}
