package me.gold.day.android.ui.liveroom.common;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.util.HashMap;
import java.util.Map;

import cn.calrenor.day.model.ResourceIds;

/**
 * 直播模块的全局配置
 */
public class AppConfig {

	/** 调试开关：日志、推送调试模式 */
	public static final boolean DEBUG = false;

	/** 直播室详情页是否在前台；为true时轮询新消息 */
	public static boolean liveRoomVisible = false;

	/** 喊单类型代码到名称 */
	public static final Map<String, String> typeNames = new HashMap<String, String>();

	static {
		typeNames.put("1", "建仓");
		typeNames.put("2", "平仓");
	}

	/**
	 * The placeholder drawable for images still loading or failed; 0 (none) when the caller asks
	 * for no placeholder.
	 */
	public static int getDefaultImageRes(Context context, boolean placeholder) {
		return placeholder ? ResourceIds.DrawableRes.pictures_no : 0;
	}

	public static Drawable getDefaultImage(Context context, boolean placeholder) {
		return placeholder ? context.getResources().getDrawable(getDefaultImageRes(context, true)) : null;
	}
}
