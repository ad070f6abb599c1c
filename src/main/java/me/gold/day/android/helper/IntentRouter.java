/*
 * Turns a TextLinkInfo into an Intent for the screen its modular code selects, or into null when
 * there is nowhere to go, and also gives a readable label for the same code. Codes 1 to 4 map to
 * fixed activities, and any other code is treated as a web link opened in WebActivity.
 */
package me.gold.day.android.helper;

import android.content.Context;
import android.content.Intent;

import cn.calrenor.day.config.AppSettings;
import cn.calrenor.day.dao.UserInfoDao;
import cn.calrenor.day.entity.TextLinkInfo;
import cn.calrenor.day.model.ResourceIds.StringRes;

import me.gold.day.android.tools.DialogUtils;
import me.gold.day.android.ui.GuessUpOrDownActivity;
import me.gold.day.android.ui.MainActivity;
import me.gold.day.android.ui.PersonalChooseExchangeActivity;
import me.gold.day.android.ui.VideoActivity;
import me.gold.day.android.ui.WebActivity;
import me.gold.day.android.ui.fragment.HomeFragment;
import me.gold.day.android.ui.liveroom.util.StringUtils;

public class IntentRouter {

	public static Intent createIntent(Context context, TextLinkInfo info) {
		Intent intent = null;
		
		
		// Without info, no Intent is built and null is returned.
		if (info != null) {
			intent = new Intent();
			String link = null;
			switch (info.getModular()) {
				// 猜涨跌
				case 1:
					// Code 1 returns null when the feature is off in AppSettings, or when no user
					// is stored, in which case a login dialog is shown first. Every branch leaves
					// the switch, so nothing falls through into case 2.
					if (AppSettings.getInstance(context).isGuessMarketEnabled()) {
						UserInfoDao userInfoDao = null;
						userInfoDao = new UserInfoDao(context);
						if (!userInfoDao.hasUserInfo()) {
							DialogUtils.createLoginDialog(context,
									"使用猜涨跌功能需要登录").show();
							return null;
						} else {
							intent.setClass(context, GuessUpOrDownActivity.class);
							break;
						}
					} else {
						return null;
					}
				// 预约开户
				case 2:
					String source = context.getResources()
							.getString(StringRes.account_source_type_activity);
					intent.putExtra("source", source);
					intent.setClass(context, PersonalChooseExchangeActivity.class);					
					break;
				// 直播室列表
				case 3:
					intent.setClass(context, MainActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("tabTagString", "LIVING");
					break;
				case 4:
					intent.setClass(context, VideoActivity.class);
					// The first room from HomeFragment's shared gVideoRooms list is passed only
					// when that list is non-empty; otherwise VideoActivity starts without an
					// object extra.
					if(HomeFragment.gVideoRooms!=null&&HomeFragment.gVideoRooms.size()>0){
						intent.putExtra("object",HomeFragment.gVideoRooms.get(0));
					}
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					break;
				default:
					link = info.getLink();
					// A null, empty or whitespace-only link gives null instead of opening an empty
					// page.
					if(link==null||link.trim().length()==0){
						return null;
					}
					intent.setClass(context, WebActivity.class);
					intent.putExtra("isNewest", true);
					intent.putExtra("url", info.getLink());
					intent.putExtra(
							"title",
							StringUtils.valueOrDefault(info.getTitle(),
									""));
					break;
			}
		}
		
		return intent;
	}

	public static String getModularLabel(TextLinkInfo info) {
		if(info == null){
			return null;
		}
		
		// Any other code yields the web-link label with the link appended; a null link shows up as
		// the text null.
		switch (info.getModular()) {
			case 1:
				return "猜涨跌";
			case 2:
				return "预约开户";
			case 3:
				return "直播室列表";
			default:
				return "网页链接:"+info.getLink();
		}
	}
}
