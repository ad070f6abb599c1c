/*
 * Fetches news, forecasts, trade calls, events, dictionary and account data from one HTTP API and
 * turns the replies into entity objects. Most fetchers fill a URL template by string replacement,
 * call LiveRoomHttp.doGet or doPost, and pass the body to CommonApiResult, CommonResponse or
 * CommonResponse4List. The parse methods then read each array element with defaulted getters.
 * Failures come back as null: the parse methods print a JSONException and drop the list, and
 * several fetchers catch every Exception. All members are static. The only state outside the
 * shared DATE_FORMAT is the last click label, which recordArticleClick keeps in preferences.
 */
package me.gold.day.android.service;

import android.content.Context;
import android.text.TextUtils;

import cn.calrenor.day.config.AppSettings;
import cn.calrenor.day.entity.BankInfo;
import cn.calrenor.day.entity.DetailStrategy;
import cn.calrenor.day.entity.EventInfo;
import cn.calrenor.day.entity.MyEventInfo;
import cn.calrenor.day.entity.TextLinkInfo;
import cn.calrenor.day.entity.city.CityModel;
import cn.calrenor.day.entity.city.ProvinceModel;
import cn.calrenor.day.entity.response.CommonApiResult;
import cn.calrenor.day.entity.response.CommonResponse;
import cn.calrenor.day.entity.response.CommonResponse4List;
import cn.calrenor.day.model.ResourceIds;
import cn.calrenor.day.net.JsonUtils;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import me.gold.day.android.entity.DataSubscriptionDetailInfo;
import me.gold.day.android.entity.ProductTransactionDate;
import me.gold.day.android.tools.StatisticsUtil;
import me.gold.day.android.ui.liveroom.common.LiveRoomHttp;
import me.gold.day.android.ui.liveroom.common.PrefsUtil;
import me.gold.day.android.ui.liveroom.common.entity.CallList;
import me.gold.day.android.ui.liveroom.common.entity.ForecastAnnounced;
import me.gold.day.android.ui.liveroom.common.entity.ForecastData;
import me.gold.day.android.ui.liveroom.common.entity.MainNewsInfo;
import me.gold.day.android.ui.liveroom.util.DateUtil;
import me.gold.day.android.ui.liveroom.util.StringUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取新闻数据的辅助类
 * 
 */
public class NewsDataHelper {
	
	public static final String TAG = "NewsDataHelper";
	
	public static final String TYPE_ALL = "all";
	/**
	 * getCallList compares these two keys with equals to choose the oil or silver call endpoint.
	 * Any other value, including null, falls back to the general list.
	 */
	public static final String CALLLIST_OIL_TYPE = "calllist_oil";
	public static final String CALLLIST_SILVER_TYPE = "calllist_silver";
	/**
	 * getMainNewsList uses these the same way to choose the oil or silver news endpoint. Any other
	 * typeId keeps the general news list.
	 */
	public static final String MSG_OIL_TYPE = "msg_oil";
	public static final String MSG_SILVER_TYPE = "msg_silver";
	/** 分页，每页10条数据 */
	public static final int PAGE_COUNT = 10;
	
	/**
	 * Used by getDetailStrategy to format createTime milliseconds as year-month-day hours:minutes
	 * in the device's default time zone.
	 */
	public static SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	
	/** 获取经济数据预测，如果date为空，则取最新的 */
	public static List<ForecastData> getForecastList(Context context, String date) {
		String url = "http://mobile.newsapi.example/news/predict/list";
		// A null or empty date requests the plain list. Otherwise the date text is put into the
		// query as it is, without URL encoding.
		if (!TextUtils.isEmpty(date)) {
			url = "http://mobile.newsapi.example/news/predict/list?date={date}".replace("{date}", date);
		}
		String value = LiveRoomHttp.doGet(context, url);
		CommonApiResult api = CommonApiResult.parseJson(value);
		// Returns null when CommonApiResult.parseJson gives null. Otherwise the result is whatever
		// parseForecastList makes of the data array.
		return api != null ? parseForecastList(api.getData()) : null;
	}
	
	/** 解析经济数据预测 */
	public static List<ForecastData> parseForecastList(JSONArray jsonArray) {
		// The list starts out empty, so a null or zero-length array returns an empty list. Only a
		// JSONException returns null.
		List<ForecastData> dataList = new ArrayList<ForecastData>();
		if (jsonArray != null && jsonArray.length() > 0) {
			try {
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject json = jsonArray.getJSONObject(i);
					ForecastData item = new ForecastData();
					// Missing keys fall back to defaults: -1 for the id and empty strings for all
					// text fields.
					item.setId(JsonUtils.getOptLong(json, "id", -1));
					item.setCountry(JsonUtils.getOptString(json, "country", ""));
					item.setZtDate(JsonUtils.getOptString(json, "ztDate", ""));
					item.setZtTime(JsonUtils.getOptString(json, "ztTime", ""));
					item.setContent(JsonUtils.getOptString(json, "content", ""));
					item.setPredict(JsonUtils.getOptString(json, "predict", ""));
					item.setPublished(JsonUtils.getOptString(json, "published", ""));
					item.setOldvalue(JsonUtils.getOptString(json, "oldvalue", ""));
					dataList.add(item);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				// One bad element throws away every item parsed so far, not just that element.
				dataList = null;
			}
		}
		return dataList;
	}
	
	/** 解析新闻 */
	public static List<MainNewsInfo> parseMainNewsList(JSONArray jsonArray) {
		// The list starts as null, so a null or zero-length array returns null rather than an
		// empty list, and callers have to check for it.
		List<MainNewsInfo> dataList = null;
		if (jsonArray != null && jsonArray.length() > 0) {
			dataList = new ArrayList<MainNewsInfo>();
			try {
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject json = jsonArray.getJSONObject(i);
					MainNewsInfo item = new MainNewsInfo();
					item.setId(JsonUtils.getOptLong(json, "id", -1));
					item.setTitle(JsonUtils.getOptString(json, "title", ""));
					// top, type and createTime default to 0 when their keys are absent.
					item.setTop(JsonUtils.getOptInt(json, "top", 0));
					item.setAuthor(JsonUtils.getOptString(json, "author", ""));
					item.setImage(JsonUtils.getOptString(json, "image", ""));
					item.setType(JsonUtils.getOptInt(json, "type", 0));
					item.setCreateTime(JsonUtils.getOptLong(json, "createTime", 0));
					item.setUrl(JsonUtils.getOptString(json, "url", ""));
					item.setTypeName(JsonUtils.getOptString(json, "typeName", ""));
					dataList.add(item);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				dataList = null;
			}
		}
		return dataList;
	}
	

	/** 获取新闻列表 */
	public static List<MainNewsInfo> getMainNewsList(Context context, String sourceId, String typeId, int page) {
		String url = "http://mobile.newsapi.example/news/v2/list?sourceId={sourceId}&page={page}&count={count}";
		// The general list is the default. Only MSG_OIL_TYPE and MSG_SILVER_TYPE switch to their
		// own paths, which take the same query.
		if (MSG_OIL_TYPE.equals(typeId)) {
			url = "http://mobile.newsapi.example/news/v2/oil/list?sourceId={sourceId}&page={page}&count={count}";
		} else if (MSG_SILVER_TYPE.equals(typeId)) {
			url = "http://mobile.newsapi.example/news/v2/silver/list?sourceId={sourceId}&page={page}&count={count}";
		}
		// The placeholders are replaced one after another. For example, sourceId "3" with page 2
		// gives sourceId=3&page=2&count=10. A null sourceId makes String.replace throw
		// NullPointerException.
		url = url.replace("{sourceId}", sourceId).replace("{page}", "" + page).replace("{count}", "" + PAGE_COUNT);
		
		return fetchMainNewsList(context, url);
	}
	
	/**
	 * Takes a URL that is already complete. The result is null when the reply cannot be turned
	 * into a CommonApiResult; otherwise it is whatever parseMainNewsList returns.
	 */
	public static List<MainNewsInfo> fetchMainNewsList(Context context, String url) {
		String value = LiveRoomHttp.doGet(context, url);
		CommonApiResult api = CommonApiResult.parseJson(value);
		return api != null ? parseMainNewsList(api.getData()) : null;
	}
	
	/** 获取新闻列表，分页*/
	public static List<MainNewsInfo> getMainNewsPage(Context context, String sourceId, int page) {
		// Builds the same URL that getMainNewsList builds for a typeId other than oil or silver,
		// then makes the request itself.
		String url = "http://mobile.newsapi.example/news/v2/list?sourceId={sourceId}&page={page}&count={count}";
		url = url.replace("{sourceId}", sourceId).replace("{page}", "" + page).replace("{count}", "" + PAGE_COUNT);

		String value = LiveRoomHttp.doGet(context, url);
		CommonApiResult api = CommonApiResult.parseJson(value);
		return api != null ? parseMainNewsList(api.getData()) : null;
	}
	
	/** 获取已经公布的预测 */
	public static List<ForecastAnnounced> getAnnouncedForecastList(Context context) {
		// The request has no date or page parameters, so each call asks for the whole announced
		// set.
		String url = "http://mobile.newsapi.example/news/predict/announced";
		String value = LiveRoomHttp.doGet(context, url);
		CommonApiResult api = CommonApiResult.parseJson(value);
		return api != null ? parseAnnouncedForecastList(api.getData()) : null;
	}
	
	/** 解析已公布的经济预测 */
	public static List<ForecastAnnounced> parseAnnouncedForecastList(JSONArray jsonArray) {
		// Like parseMainNewsList, null or empty input returns null. pubtime stays as the raw
		// string.
		List<ForecastAnnounced> dataList = null;
		if (jsonArray != null && jsonArray.length() > 0) {
			dataList = new ArrayList<ForecastAnnounced>();
			try {
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject json = jsonArray.getJSONObject(i);
					ForecastAnnounced item = new ForecastAnnounced();
					item.setId(JsonUtils.getOptLong(json, "id", -1));
					item.setContent(JsonUtils.getOptString(json, "content", ""));
					item.setCountry(JsonUtils.getOptString(json, "country", ""));
					item.setPubtime(JsonUtils.getOptString(json, "pubtime", ""));
					dataList.add(item);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				dataList = null;
			}
		}
		return dataList;
	}
	
	/** 获取喊单列表 */
	public static List<CallList> getCallList(Context context, String type, int page) {
		// Works like getMainNewsList but switches on the CALLLIST_* keys and sends no sourceId.
		// For example, type calllist_oil with page 1 queries the oil outcry path with
		// page=1&count=10.
		String url = "http://mobile.newsapi.example/news/v2/outcry/list?page={page}&count={count}";
		if (CALLLIST_OIL_TYPE.equals(type)) {
			url = "http://mobile.newsapi.example/news/v2/oil/outcry/list?page={page}&count={count}";
		} else if (CALLLIST_SILVER_TYPE.equals(type)) {
			url = "http://mobile.newsapi.example/news/v2/silver/outcry/list?page={page}&count={count}";
		}
		url = url.replace("{page}", "" + page).replace("{count}", "" + PAGE_COUNT);
		return fetchCallList(context, url);
	}

	public static List<CallList> fetchCallList(Context context, String url) {
		List<CallList> dataList = null;
		// An empty or null URL skips the request and returns null.
		if (!TextUtils.isEmpty(url)) {
			String value = LiveRoomHttp.doGet(context, url);
			CommonApiResult api = CommonApiResult.parseJson(value);
			if (api != null) {
				dataList = parseCallList(api.getData());
			}
		}
		return dataList;
	}
	
	/** 解析喊单列表 */
	public static List<CallList> parseCallList(JSONArray jsonArray) {
		// The list starts out empty, so a null or empty array gives an empty list while a
		// JSONException gives null.
		List<CallList> dataList = new ArrayList<CallList>();
		if (jsonArray != null && jsonArray.length() > 0) {
			try {
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject json = jsonArray.getJSONObject(i);
					CallList item = new CallList();
					item.setOutcryId(JsonUtils.getOptLong(json, "outcryId", -1));
					item.setTitle(JsonUtils.getOptString(json, "title", ""));
					item.setLimitation(JsonUtils.getOptString(json, "limitation", ""));
					// operation defaults to 1, not 0, when its key is absent. Prices and point
					// values are kept as strings.
					item.setOperation(JsonUtils.getOptInt(json, "operation", 1));
					item.setRemark(JsonUtils.getOptString(json, "remark", ""));
					item.setLossPoints(JsonUtils.getOptString(json, "lossPoints", ""));
					item.setMetalName(JsonUtils.getOptString(json, "metalName", ""));
					item.setProfitPoints(JsonUtils.getOptString(json, "profitPoints", ""));
					item.setStopLossPrice(JsonUtils.getOptString(json, "stopLossPrice", ""));
					item.setStopProfitPrice(JsonUtils.getOptString(json, "stopProfitPrice", ""));
					item.setOperationPrice(JsonUtils.getOptString(json, "operationPrice", ""));
					item.setV2Title(JsonUtils.getOptString(json, "v2Title", ""));
					item.setCreateTime(JsonUtils.getOptLong(json, "createTime", 0));
					dataList.add(item);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				dataList = null;
			}
		}
		return dataList;
	}
	
	/** 获取今日策略详情 */
	public static DetailStrategy getDetailStrategy(Context context, String id) {
		DetailStrategy item = null;
		try {
			// The id is added as the last path segment by concatenation, so a null id puts the
			// text null into the path.
			String url = "http://mobile.newsapi.example/news/v2/" + id;
			String value = LiveRoomHttp.doGet(context, url);
			if(TextUtils.isEmpty(value)) {
				return null;
			}
			// Reads the body directly instead of through CommonApiResult. The data field is read
			// as a string and then parsed a second time as an object.
			JSONObject all = new JSONObject(value);
			if(all != null) {
				String data = JsonUtils.getOptString(all, "data", "");
				if(!TextUtils.isEmpty(data)) {
					JSONObject json = new JSONObject(data);
					item = new DetailStrategy();
					// id defaults to the string "0". A missing createTime is formatted as time
					// zero.
					item.setId(JsonUtils.getOptString(json, "id", "0"));
					item.setAuthor(JsonUtils.getOptString(json, "author", ""));
					item.setArticle_title(JsonUtils.getOptString(json, "title", ""));
					item.setArticle_content(JsonUtils.getOptString(json, "content", ""));
					item.setArticle_date(DATE_FORMAT.format(new Date(JsonUtils.getOptLong(json, "createTime", 0))));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// Only JSONException is caught here. Setting item back to null means a half-filled
			// object is not returned from this path.
			item = null;
		}
		return item;
	}

	/** 获取今日投票列表 */
	public static List<EventInfo> getEventList(Context context, String sourceId) {
		List<EventInfo> dataList = null;
		// An empty or null sourceId skips the request and returns null.
		if (!TextUtils.isEmpty(sourceId)) {
			String url = "http://mobile.newsapi.example/news/activity/tip/list?sourceId={sourceId}".replace("{sourceId}", sourceId);
			String value = LiveRoomHttp.doGet(context, url);
			CommonApiResult api = CommonApiResult.parseJson(value);
			if (api != null) {
				dataList = parseEventList(api.getData());
			}
		}
		return dataList;
	}
	
	/** 解析今日投票 */
	public static List<EventInfo> parseEventList(JSONArray jsonArray) {
		// contentId becomes the id and tip becomes the title. Null or empty input gives an empty
		// list.
		List<EventInfo> dataList = new ArrayList<EventInfo>();
		if (jsonArray != null && jsonArray.length() > 0) {
			try {
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject json = jsonArray.getJSONObject(i);
					EventInfo item = new EventInfo();
					item.setId(JsonUtils.getOptString(json, "contentId", "0"));
					item.setTitle(JsonUtils.getOptString(json, "tip", ""));
					item.setUrl(JsonUtils.getOptString(json, "url", ""));
					dataList.add(item);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				dataList = null;
			}
		}
		return dataList;
	}
	
	/**  获取标题滚动文字连接 首页轮播图下方*/
	public static CommonResponse4List<TextLinkInfo> getTextLinks(Context context, String typeId) {
		CommonResponse4List<TextLinkInfo> data = null;
		// Returns null for an empty typeId or an empty reply. Otherwise the whole reply goes to
		// CommonResponse4List.fromJson.
		if (!TextUtils.isEmpty(typeId)) {
			String url = "http://mobile.newsapi.example/news/v2/textlink/select?typeId={typeId}".replace("{typeId}", typeId);
			String value = LiveRoomHttp.doGet(context, url);
			if(!TextUtils.isEmpty(value)) {
				data = CommonResponse4List.fromJson(value, TextLinkInfo.class);
			}
		}
		return data;
	}
	
	/**  获取 首页新闻下方、交易时段上方的图片*/
	public static CommonResponse4List<MyEventInfo> getImageCarousel(Context context, String type) {
		CommonResponse4List<MyEventInfo> data = null;
		if (!TextUtils.isEmpty(type)) {
			// The sourceId comes from AppSettings, not from a parameter, so the images follow the
			// app's configured source.
			String url = "http://mobile.newsapi.example/news/v2/imageCarouse/select?type={type}&sourceId={sourceId}".replace("{type}", type).replace("{sourceId}", AppSettings.getInstance(context).getSourceId() + "");
			String value = LiveRoomHttp.doGet(context, url);
			if(!TextUtils.isEmpty(value)) {
				data = CommonResponse4List.fromJson(value, MyEventInfo.class);
			}
		}
		return data;
	}
	
	/**  记录新闻阅读/点击量 */
	public static void recordArticleClick(Context context, String sourceId, MainNewsInfo item) {
		String date = DateUtil.formatDate(new Date(), "yyyy-MM-dd");
		// The source id itself is the preference key, so one last label is kept for each source.
		final String sid = sourceId;
		String old = PrefsUtil.getString(context, sid);
		// The label joins the date, author, id and title with underscores, each passed through
		// StringUtils.valueOrDefault. A label longer than 128 characters is cut to its first 127.
		String s = date + "_" + StringUtils.valueOrDefault(item.getAuthor(), "") + "_" + StringUtils.valueOrDefault(item.getId(), "") + "_" + StringUtils.valueOrDefault(item.getTitle(), "");
		if(s.length() > 128) {
			s = s.substring(0, 127);
		}
		// 如果上次的记录为空，或与本次记录不同，则记录本次点击行为
		if(old == null || old.trim().length() == 0 || !s.trim().equals(old)) {
			StatisticsUtil.trackEventWithLabel(context, context.getResources().getString(ResourceIds.StringRes.umeng_today_click_strate_article), s);
			PrefsUtil.putString(context, sid, s);
		}
	}
	
	/** 获取省份列表 */
	public static CommonResponse4List<ProvinceModel> getProvinceList(Context context) {
		CommonResponse4List<ProvinceModel> result = null;
		String url = "http://mobile.newsapi.example/dict/province/list";
		// From here on, the dictionary, account and startup fetchers catch every Exception, print
		// it and return null.
		try {
			String value = LiveRoomHttp.doGet(context, url);
			if(!TextUtils.isEmpty(value)) {
				result = CommonResponse4List.fromJson(value, ProvinceModel.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/** 根据省份获取下面的城市列表 */
	public static CommonResponse4List<CityModel> getCityList(Context context, ProvinceModel parent) {
		CommonResponse4List<CityModel> result = null;
		// A null parent returns null without making a request. The province id is put into the
		// query by string concatenation.
		if(parent != null) {
			try {
				String url = "http://mobile.newsapi.example/dict/city/list?provinceId={provinceId}";
				url = url.replace("{provinceId}", "" + parent.getProvinceId());
				String value = LiveRoomHttp.doGet(context, url);
				if(!TextUtils.isEmpty(value)) {
					result = CommonResponse4List.fromJson(value, CityModel.class);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}
	
	/** 获取支持银行的列表 */
	public static CommonResponse4List<BankInfo> getBankList(Context context) {
		CommonResponse4List<BankInfo> result = null;
		String url = "http://mobile.newsapi.example/openAccount/ningBo/bankList";
		try {
			String value = LiveRoomHttp.doGet(context, url);
			if(!TextUtils.isEmpty(value)) {
				result = CommonResponse4List.fromJson(value, BankInfo.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/** 获取手机验证码的数据流 */
	public static InputStream getCheckCodeStream(Context context, String mobile) {
		// Returns the raw response stream instead of text. The caller owns the stream and has to
		// close it. An empty mobile number returns null.
		InputStream result = null;
		String url = "http://mobile.newsapi.example/openAccount/ningBo/submit/checkCode?mobile={mobile}";
		try {
			if(!TextUtils.isEmpty(mobile)) {
				url = url.replace("{mobile}", mobile);
				result = LiveRoomHttp.getInputStream(context, url);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/** 获取开屏图片 */
	public static CommonResponse<MyEventInfo> getStartupImage(Context context, String sourceId) {
		CommonResponse<MyEventInfo> data = null;
		try {
			// The reply holds a single object, so it goes to CommonResponse rather than the list
			// wrapper. An empty sourceId or an empty reply gives null.
			if (!TextUtils.isEmpty(sourceId)) {
				String url = "http://mobile.newsapi.example/news/enable/startup/image?sourceId={sourceId}".replace("{sourceId}", sourceId);
				String value = LiveRoomHttp.doGet(context, url);
				if(!TextUtils.isEmpty(value)) {
					data = CommonResponse.fromJson(value, MyEventInfo.class);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;
	}
	
	/** 获取数据订阅详情 */
	public static CommonResponse<DataSubscriptionDetailInfo> getSubscriptionDetail(Context context, String id) {
		CommonResponse<DataSubscriptionDetailInfo> data = null;
		try {
			if(!TextUtils.isEmpty(id)) {
				// The id has to be added before signing, because the auth value is computed over
				// the map as it stands when sign runs. auth itself is only put in afterwards.
				Map<String, String> params = ApiSigner.buildBaseParams(context);
				params.put("id", id);
				params.put("auth", ApiSigner.sign(context, params));
				String url = "http://mobile.newsapi.example/user/sub/data/select";
				// The parameters are sent as a POST body, not in the URL.
				String value = LiveRoomHttp.doPost(context, url, params);
				if(!TextUtils.isEmpty(value)) {
					data = CommonResponse.fromJson(value, DataSubscriptionDetailInfo.class);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;
	}
	
	
	/** 获取交易时间 */
	public static CommonResponse<ProductTransactionDate> getTransactionDates(Context context) {
		CommonResponse<ProductTransactionDate> data = null;
		try {
			String url = "http://mobile.newsapi.example/news/v2/transactionDate/select";
			// Posts only the base parameters, with no auth value added, unlike
			// getSubscriptionDetail.
			String value = LiveRoomHttp.doPost(context, url, ApiSigner.buildBaseParams(context));
			if(!TextUtils.isEmpty(value)) {
				data = CommonResponse.fromJson(value, ProductTransactionDate.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;
	}
}
