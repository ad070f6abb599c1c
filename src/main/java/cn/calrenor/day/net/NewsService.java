/*
 * Fetches news lists, banners, live flashes and article detail over HTTP and maps the JSON into
 * NewsInfo, LivesBean or NewInfoBean. Every loader that calls CommonUtils.httpGet returns null
 * when the body is null and catches only JSONException, so in most of them a parse failure returns
 * what was built so far; fetchText instead goes through BaseHttpService.sendRequest. Replies
 * wrapped in an object with a data array go through parseDataArray, while loadNews and
 * loadLiveNews expect a bare array. The dateFormat field is shared across loadNewsDetail calls on
 * one instance.
 */
package cn.calrenor.day.net;

import android.content.Context;

import cn.calrenor.day.entity.LivesBean;
import cn.calrenor.day.entity.NewInfoBean;
import cn.calrenor.day.entity.NewsInfo;
import cn.calrenor.day.format.CommonUtils;
import cn.calrenor.day.model.KeyValuePair;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsService extends BaseHttpService {
	String tag = "NewsService";
	/**
	 * Pattern for loadNewsDetail's created time, rendering year, month and day with Chinese unit
	 * characters in the default time zone.
	 */
	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");

	public NewsService(Context context) {
		super(context);
	}

	public List<NewsInfo> loadNews() throws Exception {

		String url = "http://api.wallstreetcn.com/apiv1/news-list.json";
		List<NewsInfo> list = new ArrayList<NewsInfo>();
		try {   
			String result = CommonUtils.httpGet(url);
			if (result == null) {
				return null;
			}
			JSONArray dataArray = new JSONArray(result);
			for (int i = 0; i < dataArray.length(); i++) {
				JSONObject jsonObject = (JSONObject) dataArray.get(i);
				// Expects a bare JSON array; node_title and nid are optional (empty string or 0
				// when absent), but a missing node_created or file_managed_file_usage_uri throws
				// and stops the loop with the items added so far.
				String title = jsonObject.optString("node_title");
				int nid = jsonObject.optInt("nid");
				long createTime = jsonObject.getLong("node_created");
				String uri = jsonObject.getString("file_managed_file_usage_uri");
				NewsInfo newInfoBean = new NewsInfo();
				newInfoBean.setFile_managed_file_usage_uri(uri);
				newInfoBean.setNid(nid);
				newInfoBean.setNode_created(createTime);
				newInfoBean.setNode_title(title);
				list.add(newInfoBean);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
	/**
	 * 从网络分页加载新闻数据
	 * @param startPos 起始位置
	 */
	public List<NewsInfo> loadNewsPage(int startPos) throws Exception {

		String url = "http://mobile.quotes-backend.example/news/important/list?startPos=0&count=9";
		// Pages of nine: startPos 9 turns the query into startPos=9&count=9.
		url=url.replace("startPos=0", "startPos="+startPos);
		 
		List<NewsInfo> list = new ArrayList<NewsInfo>();
		try {
			String result = CommonUtils.httpGet(url);
			if (result == null) {
				return null;
			}
			JSONArray dataArray =parseDataArray(result) ;
			// parseDataArray gives null for a body that isn't a JSON object and an empty array
			// when data is absent; both give an empty list here.
			if(dataArray==null||dataArray.length()==0){
				return list;
			}
			
			for (int i = 0; i < dataArray.length(); i++) {
				JSONObject jsonObject = (JSONObject) dataArray.get(i);
				String title = jsonObject.optString("node_title");
				int nid = jsonObject.optInt("nid");
				long createTime = jsonObject.getLong("node_created");
				String uri = jsonObject.getString("file_managed_file_usage_uri");
				NewsInfo newInfoBean = new NewsInfo();
				newInfoBean.setFile_managed_file_usage_uri(uri);
				newInfoBean.setNid(nid);
				newInfoBean.setNode_created(createTime);
				newInfoBean.setNode_title(title);
				list.add(newInfoBean);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
	
	public List<NewsInfo> loadBanners() throws Exception {

		String url = "http://mobile.quotes-backend.example/news/important/banner";
		List<NewsInfo> list = null;
		String result = CommonUtils.httpGet(url);
		if (result == null) {
			return null;
		}
		try {
			// The list is created before parsing, so a parse failure returns the items collected
			// so far rather than null.
			list = new ArrayList<NewsInfo>();
			JSONArray dataArray =parseDataArray(result) ;
			if(dataArray==null||dataArray.length()==0){
				return list;
			}
			
			for (int i = 0; i < dataArray.length(); i++) {
				JSONObject jsonObject = (JSONObject) dataArray.get(i);
				// Unlike loadNewsPage, title and nid are required too, so any missing field ends
				// the loop early.
				String title = jsonObject.getString("node_title");
				int nid = jsonObject.getInt("nid");
				long createTime = jsonObject.getLong("node_created");
				String uri = jsonObject.getString("file_managed_file_usage_uri");
				NewsInfo newInfoBean = new NewsInfo();
				newInfoBean.setFile_managed_file_usage_uri(uri);
				newInfoBean.setNid(nid);
				newInfoBean.setNode_created(createTime);
				newInfoBean.setNode_title(title);
				list.add(newInfoBean);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 加载实况 http://api.wallstreetcn.com/apiv1/livenews-list-v2.json
	 */
	public List<LivesBean> loadLiveNews() throws Exception {
		String url = "http://api.wallstreetcn.com/apiv1/livenews-list-v2.json";
		List<LivesBean> list = new ArrayList<LivesBean>();
		try {
			String result = CommonUtils.httpGet(url);
			if (result == null) {
				return null;
			} 
			// Expects a bare array; nid, node_title, node_created and node_content are required
			// and read as strings.
			JSONArray dataArray = new JSONArray(result);
			for (int i = 0; i < dataArray.length(); i++) {
				JSONObject joLiveNews = dataArray.getJSONObject(i);
				LivesBean liveNews = new LivesBean();
				liveNews.setNid(joLiveNews.getString("nid"));
				liveNews.setNode_title(joLiveNews.getString("node_title"));
				liveNews.setNode_created(joLiveNews.getString("node_created"));
				liveNews.setNode_content(joLiveNews.getString("node_content"));
				// isNull is true for both an absent key and a JSON null, so the optional fields
				// stay unset in either case.
				if (!joLiveNews.isNull("node_color")) {
					liveNews.setNode_color(joLiveNews.getString("node_color"));
				}

				if (!joLiveNews.isNull("node_icon")) {
					liveNews.setNode_icon(joLiveNews.getString("node_icon"));
				}

				if (!joLiveNews.isNull("node_format")) {
					liveNews.setNode_format(joLiveNews.getString("node_format"));
				}
				if (!joLiveNews.isNull("source")) {
					liveNews.setSource(joLiveNews.getString("source"));
				}
				if (!joLiveNews.isNull("sourcelink")) {
					liveNews.setSourcelink(joLiveNews.getString("sourcelink"));
				}
				list.add(liveNews);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 实时快讯
	 */

	public List<LivesBean> loadRealtimeLives(int startPos) throws Exception {
		// Pages of twenty, with startPos substituted into the query.
		String result = CommonUtils.httpGet("http://mobile.quotes-backend.example/news/realtime/list?startPos={startPos}&count=20".replace("{startPos}", startPos + ""));
		if (result == null) {
			return null;
		}
		List<LivesBean> list = new ArrayList<LivesBean>();
		try {
			// A body that isn't a JSON object returns an empty list, because the JSONException is
			// caught after the list exists.
			JSONObject jsonObject = new JSONObject(result);
			JSONArray array = null;
			if (jsonObject.has("data")) {
				array = jsonObject.getJSONArray("data");
			}
			// A body without data gives an empty list rather than null.
			if (array == null) {
				return list;
			}  
			for (int i = 0; i < array.length(); i++) {
				JSONObject json = array.getJSONObject(i);
				LivesBean news = new LivesBean();
				if (json.has("id")) {
					// Numeric id and createtime are stored as strings, e.g. id 42 becomes "42".
					news.setNid("" + json.getInt("id"));
				}
				if (json.has("title")) {
					news.setNode_title(((json.getString("title"))));
				}
				if (json.has("createtime")) {
					news.setNode_created(json.getLong("createtime") + "");
				}
				if (json.has("content")) {
					news.setNode_content(json.getString("content"));
				}
				// importance is stored only when present; absent fields keep the LivesBean
				// defaults.
				if (json.has("importance")) {
					news.setImportance(json.getInt("importance"));
				}
				// Every realtime entry is tagged item_2.
				news.setItemType("item_2");
				list.add(news);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	public List<NewsInfo> loadNewsFromUrl(String url) throws Exception {
		List<NewsInfo> list = null;
		try { 
			String result = CommonUtils.httpGet(url);
			if (result == null) {
				return null;
			} 
			List<NewsInfo> newsList = new ArrayList<NewsInfo>();
			// A body that isn't a JSON object returns null, since list is still unset.
			JSONObject jsonObject = new JSONObject(result);
			JSONArray array = null;
			if (jsonObject.has("data")) {
				array = jsonObject.getJSONArray("data");
			}
			if (array == null) {
				return newsList;
			} 
			for (int i = 0; i < array.length(); i++) {
				JSONObject json = array.getJSONObject(i);
				NewsInfo news = new NewsInfo();
				if (json.has("id")) {
					news.setNid(json.getInt("id"));
				}
				if (json.has("title")) {
					news.setNode_title(((json.getString("title"))));
				}
				if (json.has("createtime")) {
					news.setNode_created(json.getLong("createtime"));
				}
				if (json.has("content")) {
					news.setContent(json.getString("content"));
				}
				// Each field is copied only when its key exists, so absent keys leave NewsInfo
				// defaults.
				if (json.has("intro")) {
					news.setIntro(json.getString("intro"));
				}
				if (json.has("user")) {
					news.setUser(json.getString("user"));
				}
				if (json.has("author")) {
					news.setAuthor(json.getString("author"));
				}
				newsList.add(news);
			}
			// list is assigned only after the loop completes, so a JSONException part way through
			// returns null rather than a partial list; a missing data key still gives an empty
			// list.
			list = newsList;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	public List<NewsInfo> loadNodeNews(String url) throws Exception {
		List<NewsInfo> list = null;
		String result = CommonUtils.httpGet(url);
		if (result == null) {
			return null;
		}
		try {
			list = new ArrayList<NewsInfo>();
			JSONArray dataArray =parseDataArray(result) ;
			if(dataArray==null||dataArray.length()==0){
				return list;
			}
			
			for (int i = 0; i < dataArray.length(); i++) {
				JSONObject jsonObject = (JSONObject) dataArray.get(i);
				String title = jsonObject.getString("node_title");
				int nid = jsonObject.getInt("nid");
				long createTime = jsonObject.getLong("node_created");
				// Only the image URI is optional here, defaulting to an empty string; title, nid
				// and node_created are required.
				String uri = jsonObject.optString("file_managed_file_usage_uri");
				NewsInfo newInfoBean = new NewsInfo();
				newInfoBean.setFile_managed_file_usage_uri(uri);
				newInfoBean.setNid(nid);
				newInfoBean.setNode_created(createTime);
				newInfoBean.setNode_title(title);
				list.add(newInfoBean);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	public List<NewsInfo> loadNewsFeed(String url) throws Exception {
		List<NewsInfo> list = null;
		String result = CommonUtils.httpGet(url);
		if (result == null) {
			return null;
		}
		try {
			list = new ArrayList<NewsInfo>();
			JSONObject jsonObject = new JSONObject(result);
			JSONArray array = null;
			if (jsonObject.has("data")) {
				array = jsonObject.getJSONArray("data");
			}
			// Missing or empty data returns null here, not an empty list.
			if (array == null || array.length() == 0) {
				return null;
			} 
			for (int i = 0; i < array.length(); i++) {
				JSONObject jObject = (JSONObject) array.get(i);
				NewsInfo news = new NewsInfo();
				if (jObject.has("title")) {
					news.setNode_title(jObject.getString("title"));
				} 
				if (jObject.has("id")) {
					news.setNid(jObject.getInt("id"));
				} 
				// The feed's image URL is stored in the same field the other loaders fill from
				// file_managed_file_usage_uri.
				if (jObject.has("image")) {
					news.setFile_managed_file_usage_uri(jObject.getString("image"));
				}
				if (jObject.has("createTime")) {
					// createTime is kept as the raw string.
					news.setCreateTime(jObject.getString("createTime"));
				} 
				list.add(news);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	public NewInfoBean loadNewsDetail(String url) throws Exception {
		String result = CommonUtils.httpGet(url);
		if (result == null) {
			return null;
		}
		NewInfoBean bean = null;
		try {
			JSONObject jsonObject = new JSONObject(result);
			JSONObject object = null;
			if (jsonObject.has("data")) {
				object = jsonObject.getJSONObject("data");
			}
			// A missing data object returns null; a JSONException after this point returns the
			// partly filled bean.
			if (object == null) {
				return null;
			}
			bean = new NewInfoBean();

			if (object.has("title")) {
				bean.setTitle(object.getString("title"));
			}
			if (object.has("id")) {
				// When both are present, nid overwrites id.
				bean.setNid(object.getString("id"));
			}
			if (object.has("nid")) {
				bean.setNid(object.getString("nid"));
			}
			if (object.has("screenName")) {
				bean.setName(object.getString("screenName"));
			}

			if (object.has("name")) {
				bean.setName(object.getString("name"));
			}
			// This runs after the screenName and name checks, so the stored name is always the
			// author value, or "" when author is absent or the text null.
			bean.setName(JsonUtils.getOptString(object, "author", ""));
			if (object.has("createTime")) {
				bean.setCreated(object.getString("createTime"));
			}
			if (object.has("created")) {
				// created is in seconds and overwrites createTime; e.g. 1500000000 becomes
				// 1500000000000 ms before formatting.
				long time = object.getLong("created") * 1000;
				bean.setCreated(dateFormat.format(new Date(time)));
			}
			if (object.has("content")) {
				bean.setBody(object.getString("content"));
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bean;
	}

	public String fetchText(String url) throws KeyValuePair {
		String text = null;
		try {
			// Returns the raw body of a GET through sendRequest; KeyValuePair failures pass
			// through unchanged.
			text = sendRequest(url, null, "get");
		} catch (KeyValuePair e) {
			throw e;
		}
		return text;
	}

	/**
	 * Starts from an empty array so a missing data key yields no items; null is returned only when
	 * parsing throws, such as for a non-object body or a non-array data value.
	 */
	JSONArray parseDataArray(String result) {
		JSONArray array = null;
		try {
			array = new JSONArray();
			JSONObject jsonObject = new JSONObject(result);
			if (jsonObject.has("data")) {
				array = jsonObject.getJSONArray("data");
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		return array;
	}
}
