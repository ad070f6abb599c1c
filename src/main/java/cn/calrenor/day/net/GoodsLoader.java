/*
 * Loads the goods list, serving it from the GoodsDao cache and falling back to an HTTP request
 * whose results are written back to the cache. Extending ApiKeys gives the parser unqualified
 * access to the envelope key names and success code. loadGoods chains the two: loadGoodsFromCache
 * first, then loadGoodsFromNetwork, which is the only step here that saves.
 */
package cn.calrenor.day.net;

import android.content.Context;

import cn.calrenor.day.config.AppSettings;
import cn.calrenor.day.config.Constants;
import cn.calrenor.day.dao.GoodsDao;
import cn.calrenor.day.entity.Goods;
import cn.calrenor.day.format.CommonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class GoodsLoader extends ApiKeys {
	
	
	public static List<Goods> loadGoodsFromNetwork(Context context, String requestType) { 
		List<Goods> list = new ArrayList<Goods>();
		try { 
		 
			String url = "http://api.quotes-backend.example/goods?source={source}";
		 	AppSettings settings=AppSettings.getInstance(context);
		 	
			
			Map<String, String> token=settings.getTokenMap();
			
			// When requestType, trimmed, matches Constants.SOURCE_ALL ignoring case, the source
			// query is dropped; otherwise it is filled in, e.g. "abc" gives ...goods?source=abc.
			// buildUrl then combines the URL with the token map.
			String httpurl=settings.buildUrl(requestType.trim().equalsIgnoreCase(Constants.SOURCE_ALL)?url.replace("?source={source}",""):url.replace("{source}", requestType),token);
			String result = CommonUtils.httpGet(httpurl);
		 
			if (result != null) {
				JSONObject jsonObject = new JSONObject(result);
				// Only an envelope whose code equals successCode (0) is parsed; anything else
				// returns an empty list and nothing is cached.
				if (jsonObject.has(codeKey) && jsonObject.getInt(codeKey)==successCode) {
					if (jsonObject.has(dataKey)) {
						JSONArray array = jsonObject.getJSONArray(dataKey);
						if (array != null && array.length() > 0) {
							for (int i = 0; i < array.length(); i++) {
								Goods goods = new Goods();
								JSONObject json = array.getJSONObject(i);
								if (json.has("id")) {
									// A non-integer id falls back to 0.
									goods.setGoodsId(JsonUtils.getOptInt(json, "id", 0));
								}
								// 跳过 id 为 13 的品种
								if(goods.getGoodsId()==13){
									continue;
								}
								
								if (json.has("code")) {
									goods.setCode(JsonUtils.getOptString(json, "code", ""));
								}
								if (json.has("sourceCode")) {
									goods.setSourceCode(JsonUtils.getOptString( json, "sourceCode", ""));
								}
								if (json.has("name")) {
									goods.setName(JsonUtils.getOptString(json, "name",""));
								}
								if (json.has("customCode")) {
									goods.setCustomCode(JsonUtils.getOptString(json, "customCode", ""));
								}
								if (json.has("source")) {
									goods.setSource(JsonUtils.getOptString(json, "source", ""));
								}
								list.add(goods);
							}
						}
					}
				}
			} 
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} 
		if (list != null && !list.isEmpty()) {
			new GoodsDao(context).saveGoods( list);
		}
		return list;
	}

	public static List<Goods> loadGoods(Context context, String requestType) { 
		List<Goods> list = null;
		try {
			list = loadGoodsFromCache(context, requestType);
			if (list == null || list.isEmpty()) {
				list = loadGoodsFromNetwork(context, requestType);
				// Empty results from either source are reported as null.
				if (list == null || list.isEmpty()) {
					list = null;
				} 
			} 
		} catch (Exception e) {
			e.printStackTrace();
			list = null;
		} 
		return list;
	}

	public static List<Goods> loadGoodsFromCache(Context context, String code) {
		return new GoodsDao(context).queryGoods(code);
	}

	/**
	 * Joins goods ids with underscores, e.g. ids 3, 7, 9 give "3_7_9"; an empty list gives "".
	 */
	public static String joinGoodsIds(Context context, List<Goods> list) {
		StringBuffer buffer = new StringBuffer("");
		for (int i = 0; i < list.size(); i++) {
			if (i != list.size() - 1) {
				buffer.append(list.get(i).getGoodsId() + "_");
			} else {
				buffer.append(list.get(i).getGoodsId());
			}
		}
		return buffer.toString();
	}
}
