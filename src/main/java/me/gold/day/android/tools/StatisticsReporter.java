/*
 * Sends an operation code and an optional label to the operation-click URL as a signed POST. Each
 * call starts its own thread, so the caller never waits for the network.
 */
package me.gold.day.android.tools;

import android.content.Context;

import java.util.Map;

import cn.calrenor.day.config.ApiUrls;
import me.gold.day.android.service.ApiSigner;
import me.gold.day.android.ui.liveroom.common.LiveRoomHttp;

/**
 * 操作统计：把操作代码（如"1008"）和可选的标签发到服务器，在后台线程里发送，失败不提示
 */
public class StatisticsReporter {

	public static void sendStatistic(final Context context, final String code, final String label) {
		new Thread() {
			@Override
			public void run() {
				try {
					Map<String, String> params = ApiSigner.buildBaseParams(context);
					params.put("code", code);
					if (label != null) {
						params.put("label", label);
					}
					// The signature is computed after code and label are added, so it covers them.
					params.put("auth", ApiSigner.sign(context, params));
					LiveRoomHttp.doPost(context, ApiUrls.operationClickUrl, params);
				} catch (Exception e) {
					// Failures are only logged; the caller gets no result either way.
					e.printStackTrace();
				}
			}
		}.start();
	}

	public static void sendStatistic(Context context, String code) {
		sendStatistic(context, code, null);
	}
}
