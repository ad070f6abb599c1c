package me.gold.day.android.ui.liveroom.common;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import cn.calrenor.day.http.HttpClient;
import cn.calrenor.day.http.StringResponse;

/**
 * 直播及资讯接口的HTTP请求。Each call blocks, so run it off the main thread. Every method gives
 * null when the request fails or the status is not 200.
 */
public class LiveRoomHttp {

	private static final String TAG = "LiveRoomHttp";
	private static final String CHARSET = "UTF-8";
	private static final int TIMEOUT = 10000;

	/** GET, body as text */
	public static String doGet(Context context, String url) {
		try {
			StringResponse response = (StringResponse) new HttpClient(StringResponse.class)
					.get(url, null, CHARSET, TIMEOUT, TIMEOUT);
			return response.getStatusCode() == HttpURLConnection.HTTP_OK ? response.getText() : null;
		} catch (Exception e) {
			LogUtil.logError(TAG, "get " + url, e);
			return null;
		}
	}

	/** Form POST of the params (values URL-encoded as UTF-8, nulls left out), body as text */
	public static String doPost(Context context, String url, Map<String, ?> params) {
		try {
			StringBuilder body = new StringBuilder();
			if (params != null) {
				for (Map.Entry<String, ?> entry : params.entrySet()) {
					if (entry.getValue() == null) {
						continue;
					}
					if (body.length() > 0) {
						body.append('&');
					}
					body.append(entry.getKey()).append('=')
							.append(URLEncoder.encode(String.valueOf(entry.getValue()), CHARSET));
				}
			}
			StringResponse response = (StringResponse) new HttpClient(StringResponse.class)
					.post(url, null, body.toString(), CHARSET, TIMEOUT, TIMEOUT);
			return response.getStatusCode() == HttpURLConnection.HTTP_OK ? response.getText() : null;
		} catch (Exception e) {
			LogUtil.logError(TAG, "post " + url, e);
			return null;
		}
	}

	/** GET, the whole body read into memory (e.g. a captcha image) */
	public static InputStream getInputStream(Context context, String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int read;
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
			in.close();
			return new ByteArrayInputStream(out.toByteArray());
		} catch (Exception e) {
			LogUtil.logError(TAG, "stream " + url, e);
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
