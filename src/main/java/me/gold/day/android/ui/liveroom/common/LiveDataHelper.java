/*
 * Fetches live-room data over HTTP through LiveRoomHttp and turns the JSON replies into lists of
 * LiveRoom, ChatRoomMsg, LiveCallList, SpeckContent and GVideoRoom, or into a group id or a
 * success/failure code. Most methods expect an envelope whose integer "code" equals SUCCESS_CODE
 * and whose "data" holds the payload. Each field is copied only when its key is present, so an
 * absent key leaves the entity's default. loadLiveRooms and loadSpeckContents store the raw reply
 * in PrefsUtil and then pass it to the matching parse method, which can also be run later on the
 * stored text. Every method catches its own exceptions and returns null, a partial list, -1 or
 * FAILURE_CODE instead of throwing.
 */
package me.gold.day.android.ui.liveroom.common;

import android.content.Context;

import cn.calrenor.day.dao.UserInfoDao;
import cn.calrenor.day.entity.GVideoRoom;
import cn.calrenor.day.entity.trude.UserInfo;
import cn.calrenor.day.net.JsonUtils;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.gold.day.android.ui.liveroom.common.entity.Analysts;
import me.gold.day.android.ui.liveroom.common.entity.ChatRoomMsg;
import me.gold.day.android.ui.liveroom.common.entity.LiveCallList;
import me.gold.day.android.ui.liveroom.common.entity.LiveRoom;
import me.gold.day.android.ui.liveroom.common.entity.SerContent;
import me.gold.day.android.ui.liveroom.common.entity.SpeckContent;

import org.json.JSONArray;
import org.json.JSONObject;

public class LiveDataHelper {
	
	public static final String TAG = "LiveDataHelper";
	
	/**
	 * Value of the server's "code" field that marks a successful reply, and also the value
	 * requestResultCode returns on success.
	 */
	public static int SUCCESS_CODE = 0;
	
	/**
	 * Returned by requestResultCode for every outcome other than a successful reply, including
	 * network errors and non-zero server codes.
	 */
	public static int FAILURE_CODE = -100;
	
	/**
	 * Caches the raw reply under the "cace_liveroom" preference before parsing, so the cache is
	 * written even if parsing yields nothing. Returns null when the request returns null or
	 * throws.
	 */
	public static List<LiveRoom> loadLiveRooms(Context context, String getUrl) {
		List<LiveRoom> list = null;
		try {
			String res = LiveRoomHttp.doGet(context, getUrl);
			if(res != null) {
				PrefsUtil.putString(context, "cace_liveroom", res);
				list = parseLiveRooms(context, res);
			}
		} catch (Exception e) {
			e.printStackTrace();   
		}
		return list;
	}

	
	/**
	 * For non-null input the list is created before the JSON is read, so malformed JSON or a
	 * non-success code gives an empty list, not null. An exception in the middle of the loop keeps
	 * the rooms already added. Null input returns null.
	 */
	public static List<LiveRoom> parseLiveRooms(Context context, String res) {
		List<LiveRoom> list = null;
		if(res != null) {
			try {
				list = new ArrayList<LiveRoom>();
				JSONObject object = new JSONObject(res);
				if(object.has("code") && object.getInt("code") == SUCCESS_CODE && object.has("data")) {
					JSONArray array = object.getJSONArray("data");
					if(array != null && array.length() > 0) {
						for (int k = 0; k < array.length(); k++) {
							LiveRoom room = new LiveRoom();
							// optJSONObject gives null for entries that are not objects, and those
							// entries are skipped without adding a room.
							JSONObject codeobj = array.optJSONObject(k);
							if(codeobj != null) {
								if(codeobj.has("roomid")) { 
									room.setRoomid(codeobj.getLong("roomid")); 
								}
								if(codeobj.has("caption")) { 
									room.setCaption(codeobj.getString("caption")); 
								}
								if(codeobj.has("intro")) { 
									room.setIntro(codeobj.getString("intro")); 
								}
								if(codeobj.has("notice")) { 
									room.setNotice(codeobj.getString("notice")); 
								}
								if(codeobj.has("topic")) { 
									room.setTopic(codeobj.getString("topic")); 
								}
								if(codeobj.has("rpic")) { 
									room.setRpic(codeobj.getString("rpic")); 
								}
								if(codeobj.has("rpicid")) { 
									room.setRpicid(codeobj.getLong("rpicid"));
								}
								if(codeobj.has("rtop")) {
									room.setRtop(codeobj.getInt("rtop")); 
								}
								if(codeobj.has("sort")) { 
									room.setSort(codeobj.getInt("sort"));
								}
								if(codeobj.has("visitday")) { 
									room.setVisitday(codeobj.getLong("visitday")); 
								}
								if(codeobj.has("visitsum")) { 
									room.setVisitsum(codeobj.getLong("visitsum"));
								}
								if(codeobj.has("createtime")) { 
									room.setCreatetime(codeobj.getLong("createtime"));
								}
								if(codeobj.has("roomstatus")) { 
									room.setRoomstatus(codeobj.getInt("roomstatus")); 
								}
								if(codeobj.has("todaystatus")) { 
									room.setTodaystatus(codeobj.getInt("todaystatus")); 
								}
								if(codeobj.has("yyurl")) { 
									room.setYyurl(codeobj.getString("yyurl"));
								}
								if(codeobj.has("visitnewsum")) { 
									room.setVisitnewsum(codeobj.getLong("visitnewsum")); 
								}
								if(codeobj.has("createdate")) { 
									room.setCreatedate(codeobj.getLong("createdate")); 
								}
								// The analysts value is read as text and parsed again as a
								// JSONArray. A blank value or the text "null" leaves the room with
								// no analysts added.
								if(codeobj.has("analysts")) {
									String an_val = codeobj.getString("analysts");
									if(an_val != null && an_val.trim().length() > 0 && !an_val.trim().equals("null")) {
										JSONArray anarray = new JSONArray(an_val);
										if(anarray != null && anarray.length() > 0) {
											for (int l = 0; l < anarray.length(); l++) {
												Analysts ana = new Analysts();
												JSONObject anarobj = anarray.optJSONObject(l);
												if(anarobj != null) {
													if(anarobj.has("uanaid")) { ana.setUanaid(anarobj.getLong("uanaid")); }
													if(anarobj.has("uananame")) { ana.setUananame(anarobj.getString("uananame")); }
													if(anarobj.has("uanaintro")) { ana.setUanaintro(anarobj.getString("uanaintro")); }
													if(anarobj.has("uanatype")) { ana.setUanatype(anarobj.getInt("uanatype")); }
													if(anarobj.has("uanalevel")) { ana.setUanalevel(anarobj.getInt("uanalevel")); }
													// Unlike the other analyst fields, pic has no has()
													// check and is read through JsonUtils.getOptString
													// with an empty-string default.
													ana.setUserPhoto(JsonUtils.getOptString(anarobj, "pic", ""));
													room.getAnalystsList().add(ana);
												}
											}
										}
									}
								}
								list.add(room);
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return list;
	}
	
	
	/**
	 * The result list is created only after the envelope check passes. A null reply, malformed
	 * JSON or a non-success code therefore returns null, while a successful reply with an empty
	 * data array returns an empty list.
	 */
	public static List<ChatRoomMsg> fetchChatRoomMsgs(Context context, String getUrl) {
		List<ChatRoomMsg> list = null;
		try {
			String res = LiveRoomHttp.doGet(context, getUrl);
			LogUtil.logError(TAG, "res="+res);
			if(res != null) {
				JSONObject jobj = new JSONObject(res);
				if(jobj.has("code") && jobj.getInt("code") == SUCCESS_CODE && jobj.has("data")) {
					list = new ArrayList<ChatRoomMsg>();
					JSONArray array = jobj.getJSONArray("data");
					if(array != null && array.length() > 0) {
						for (int k = 0; k < array.length(); k++) {
							ChatRoomMsg msg = new ChatRoomMsg();
							JSONObject codeobj = array.optJSONObject(k);
							if(codeobj != null) {
								if(codeobj.has("interid")) { 
									msg.setInterid(codeobj.getLong("interid")); 
								}
								if(codeobj.has("uid")) { msg.setUid(codeobj.getLong("uid")); }
								if(codeobj.has("roomid")) { 
									msg.setRoomid(codeobj.getLong("roomid")); 
								}
								// server times are in seconds
								if(codeobj.has("sendtime")) { 
									// Converted to milliseconds, so a sendtime of 1500 is stored
									// as 1500000.
									msg.setSendtime(codeobj.getLong("sendtime")*1000); 
								}
								if(codeobj.has("createtime")) { 
									msg.setCreatetime(codeobj.getLong("createtime")*1000); 
								}
								if(codeobj.has("groupid")) { 
									msg.setGroupid(codeobj.getInt("groupid")); 
								}
								if(codeobj.has("avatar")) { 
									msg.setAvatar(codeobj.getString("avatar"));
								}
								if(codeobj.has("sendtimeformat")) { 
									msg.setSendtimeformat(codeobj.getString("sendtimeformat"));
								}
								if(codeobj.has("unickname")) { 
									msg.setUnickname(codeobj.getString("unickname")); 
								}
								if(codeobj.has("content")) { 
									msg.setContent(codeobj.getString("content")); 
								}
								// Each message is inserted at the front, which reverses the server
								// order: data [m1, m2, m3] gives [m3, m2, m1].
								list.add(0, msg);
							}
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
	
   
	/**
	 * Handles the envelope like parseLiveRooms, but it also reads historyid, skips createdate and
	 * analysts, and does not cache the reply. A non-null reply always gives a list, which is empty
	 * on a failure code or malformed JSON.
	 */
	public static List<LiveRoom> fetchHistoryRooms(Context context, String getUrl) {
		List<LiveRoom> list = null;
		try {
			String res = LiveRoomHttp.doGet(context, getUrl);
			if(res != null) {
				list = new ArrayList<LiveRoom>();
				JSONObject object = new JSONObject(res);
				if(object.has("code") && object.getInt("code") == SUCCESS_CODE && object.has("data")) {
					JSONArray array = object.getJSONArray("data");
					if(array != null && array.length() > 0) {
						for (int k = 0; k < array.length(); k++) {
							LiveRoom room = new LiveRoom();
							JSONObject codeobj = array.optJSONObject(k);
							if(codeobj != null) {
								if(codeobj.has("historyid")) { 
									room.setHistoryid(codeobj.getLong("historyid")); 
								}
								if(codeobj.has("roomid")) { 
									room.setRoomid(codeobj.getLong("roomid")); 
								}
								if(codeobj.has("caption")) { 
									room.setCaption(codeobj.getString("caption")); 
								}
								if(codeobj.has("intro")) { 
									room.setIntro(codeobj.getString("intro")); 
								}
								if(codeobj.has("notice")) { 
									room.setNotice(codeobj.getString("notice")); 
								}
								if(codeobj.has("topic")) { 
									room.setTopic(codeobj.getString("topic")); 
								}
								if(codeobj.has("rpic")) {
									room.setRpic(codeobj.getString("rpic"));
								}
								if(codeobj.has("rpicid")) { 
									room.setRpicid(codeobj.getLong("rpicid")); 
								}
								if(codeobj.has("rtop")) { 
									room.setRtop(codeobj.getInt("rtop")); 
								}
								if(codeobj.has("sort")) { 
									room.setSort(codeobj.getInt("sort"));
								}
								if(codeobj.has("visitday")) { 
									room.setVisitday(codeobj.getLong("visitday")); 
								}
								if(codeobj.has("visitsum")) { 
									room.setVisitsum(codeobj.getLong("visitsum"));
								}
								if(codeobj.has("createtime")) { 
									room.setCreatetime(codeobj.getLong("createtime"));
								}
								if(codeobj.has("roomstatus")) { 
									room.setRoomstatus(codeobj.getInt("roomstatus"));
								}
								if(codeobj.has("todaystatus")) { 
									room.setTodaystatus(codeobj.getInt("todaystatus"));
								}
								if(codeobj.has("yyurl")) { 
									room.setYyurl(codeobj.getString("yyurl"));
								}
								if(codeobj.has("visitnewsum")) { 
									room.setVisitnewsum(codeobj.getLong("visitnewsum")); 
								}
								list.add(room);
							}
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
	
	
	/**
	 * Each entry can carry a trade detail parsed from its article field. A non-null reply always
	 * gives a list, which is empty on a failure code or malformed JSON.
	 */
	public static List<LiveCallList> fetchLiveCallList(Context context, String getUrl) {
		List<LiveCallList> list = null;
		try {
			String res = LiveRoomHttp.doGet(context, getUrl);
			if(res != null) {
				list = new ArrayList<LiveCallList>();
				JSONObject jobj = new JSONObject(res);
				if(jobj.has("code") && jobj.getInt("code") == SUCCESS_CODE && jobj.has("data")) {
					JSONArray array = jobj.getJSONArray("data");
					if(array != null && array.length() > 0) {
						for (int i = 0; i < array.length(); i++) {
							LiveCallList call = new LiveCallList();
							JSONObject codeobj = array.optJSONObject(i);
							if(codeobj != null) {
								if(codeobj.has("infobasicid")) { 
									call.setInfobasicid(codeobj.getLong("infobasicid")); 
								}
								if(codeobj.has("title")) { 
									call.setTitle(codeobj.getString("title")); 
								}
								if(codeobj.has("seotitle")) {
									call.setSeotitle(codeobj.getString("seotitle"));
								}
								if(codeobj.has("intro")) { 
									call.setIntro(codeobj.getString("intro")); 
								}
								if(codeobj.has("createtime")) { 
									call.setCreatetime(codeobj.getLong("createtime")); 
								}
								if(codeobj.has("createdate")) {
									call.setCreatedate(codeobj.getLong("createdate")); 
								}
								if(codeobj.has("isopen")) {
									call.setIsopen(codeobj.getInt("isopen")); 
								}
								if(codeobj.has("istop")) { 
									call.setIstop(codeobj.getInt("istop")); 
								}
								if(codeobj.has("article")) {
									// article holds a JSON object as text. Blank text or the text
									// "null" leaves SerContent unset.
									String a_val = codeobj.getString("article");
									if(a_val != null && a_val.trim().length() > 0 && !a_val.trim().equals("null")) {
										JSONObject func = new JSONObject(a_val);
										if(func != null) {
											SerContent ser = new SerContent();
											// getJSONObject throws when article has no serContent
											// object. That exception reaches the outer catch and
											// ends the whole loop, so only the calls added before
											// this entry are returned.
											JSONObject userfunc = func.getJSONObject("serContent");
											if(userfunc != null) {
												// Keys are matched case-sensitively with the
												// capitals they have here, and every value is stored
												// as a string.
												if(userfunc.has("Stopoutprice")) {
													ser.setStopoutprice(userfunc.getString("Stopoutprice"));
												}
												if(userfunc.has("quote")) {
													ser.setQuote(userfunc.getString("quote"));
												}
												if(userfunc.has("Profitpoints")) {
													ser.setProfitpoints(userfunc.getString("Profitpoints"));
												}
												if(userfunc.has("Checkprice")){
													ser.setCheckprice(userfunc.getString("Checkprice"));
												}
												if(userfunc.has("check")) {
													ser.setCheck(userfunc.getString("check"));
												}
												if(userfunc.has("type")){
													ser.setType(userfunc.getString("type"));
												}
												if(userfunc.has("Stoplosspoints")){
													ser.setStoplosspoints(userfunc.getString("Stoplosspoints"));
												}
												if(userfunc.has("cycle")) {
													ser.setCycle(userfunc.getString("cycle"));
												}
												if(userfunc.has("remarks")){
													ser.setRemarks(userfunc.getString("remarks"));
												}
												call.setSerContent(ser);
											}
										}
									}
								}
								list.add(call);
							}
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
	
	
	/**
	 * Posts map to getUrl and reduces the reply to two outcomes: SUCCESS_CODE when the reply code
	 * equals it, else FAILURE_CODE. The server's own code is not passed on, so a reply code of 3
	 * and a network failure both return -100.
	 */
	public static int requestResultCode(Context context, String getUrl, Map<String, Object> map) {
		try {
			String res = LiveRoomHttp.doPost(context, getUrl, map);
			LogUtil.logError(TAG, "res="+res);
			if(res != null) {
				JSONObject jobj = new JSONObject(res);
				if(jobj.has("code") && jobj.getInt("code") == SUCCESS_CODE) {
					return SUCCESS_CODE;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return FAILURE_CODE;
	}
	
	
	/**
	 * 获取用户组id 并保存到本地
	 */
	public static int fetchAndUpdateGroupId(Context context, String getUrl) {
		try {
			String res = LiveRoomHttp.doGet(context, getUrl);
			LogUtil.logError(TAG, "res="+res);
			if(res != null) {
				JSONObject jobj = new JSONObject(res);
				if(jobj.has("code") && jobj.getInt("code") == SUCCESS_CODE) {
					if(jobj.has("data")) {
						JSONObject info = jobj.getJSONObject("data");
						if(info.has("id")) { info.getLong("id"); }
						// 设置 组id
						int groupId = -1;
						if(info.has("groupid")) { 
							groupId = info.getInt("groupid");
						} 
						if(groupId != -1) {
							UserInfoDao dao = new UserInfoDao(context);
							UserInfo userInfo = dao.getUserInfo();
							// When no local user is stored, nothing is saved, but the fetched
							// group id is still returned.
							if(userInfo != null) {
								userInfo.setGroupId(groupId);
								dao.saveUserInfo(userInfo);
							}
							return groupId;
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}
	
	
	/**
	 * When cace is non-null, the raw reply is stored under that preference key before parsing. A
	 * null cace only skips the caching.
	 */
	public static List<SpeckContent> loadSpeckContents(Context context, String getUrl, String cace) {
		List<SpeckContent> list = null;
		try {
			String res = LiveRoomHttp.doGet(context, getUrl);
			if(res != null) {
				if(cace != null) { 
					PrefsUtil.putString(context, cace, res); 
				}
				list = parseSpeckContents(context, res);
			}
		} catch (Exception e) {
			e.printStackTrace();   
		}
		return list;
	}
	
	
	/**
	 * Like parseLiveRooms, non-null input always gives a list (empty on malformed JSON or a
	 * failure code), and null input gives null.
	 */
	public static List<SpeckContent> parseSpeckContents(Context context, String res) {
		List<SpeckContent> list = null;
		if(res != null) {
			try {
				list = new ArrayList<SpeckContent>();
				JSONObject jobj = new JSONObject(res);
				if(jobj.has("code") && jobj.getInt("code") == SUCCESS_CODE && jobj.has("data")) {
					JSONArray array = jobj.getJSONArray("data");
					if(array != null && array.length() > 0) {
						for (int i = 0; i < array.length(); i++) {
							SpeckContent spec = new SpeckContent();
							JSONObject codeobj = array.optJSONObject(i);
							// Entries without a type key are skipped.
							if(codeobj != null && codeobj.has("type")) {
								String type_val = codeobj.getString("type");
								spec.setType(type_val);
								// Only types a and p are kept, compared after trimming and
								// ignoring case. " P " passes; "q" is dropped, even though its
								// type was already set on the discarded object.
								if(type_val != null && 
									(type_val.trim().equalsIgnoreCase("a") || type_val.trim().equalsIgnoreCase("p"))) {
									if(codeobj.has("qaid")) { spec.setQaid(codeobj.getLong("qaid")); }
									if(codeobj.has("content")) { spec.setContent(codeobj.getString("content")); }
									if(codeobj.has("createtime")) { spec.setCreatetime(codeobj.getLong("createtime"));  }
									if(codeobj.has("createdate")) { spec.setCreatedate(codeobj.getLong("createdate")); }
									// analyst is nested JSON text. Its uanaid, uananame, uanaintro
									// and pic fill an Analysts object that is attached to the
									// entry.
									if(codeobj.has("analyst")) {
										String resfunc = codeobj.getString("analyst");
										if(resfunc != null && resfunc.trim().length() > 0 && !resfunc.trim().equals("null")) {
											JSONObject func = new JSONObject(resfunc);
											if(func != null) {
												Analysts user = new Analysts();
												if(func != null) {
													if(func.has("uanaid")) { user.setUanaid(func.getLong("uanaid")); }
													if(func.has("uananame")) { user.setUananame(func.getString("uananame")); }
													if(func.has("uanaintro")) { user.setUanaintro(func.getString("uanaintro")); }
													if(func.has("pic")) { user.setUserPhoto(func.getString("pic")); }
													spec.setAnalysts(user);
												}
											}
										}
									}
									// qa is nested JSON text. Its qaid and content go to
									// setQuesqaid and setQuescontent, and the nickname comes from
									// a further nested member object.
									if(codeobj.has("qa")) {
										String resfunc = codeobj.getString("qa");
										if(resfunc != null && resfunc.trim().length() > 0 && !resfunc.trim().equals("null")) {
											JSONObject func = new JSONObject(resfunc);
											if(func.has("qaid")) { spec.setQuesqaid(func.getLong("qaid")); }
											if(func.has("content")) {spec.setQuescontent(func.getString("content")); }
											if(func.has("member")) {
												String mem = func.getString("member");
												if(mem != null && mem.trim().length() > 0 && !mem.trim().equals("null")) {
													JSONObject memfunc = new JSONObject(mem);
													if(memfunc.has("nickname")) { spec.setQuesnickname(memfunc.getString("nickname")); }
												}
											}
										}
									}
									list.add(spec);
								}
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return list;
	}
	
	
	/**
	 * Fetches getUrl and deserializes the body with Gson. The body must be a top-level JSON array
	 * of GVideoRoom, with no code/data envelope. Any failure returns null.
	 */
	public static List<GVideoRoom> parseVideoRooms(Context context, String getUrl) {
		List<GVideoRoom> vroomList = null;
		try {
			String res = LiveRoomHttp.doGet(context, getUrl);
			if(res != null) {
				Gson gson = new Gson();
				// The TypeToken subclass carries the full ArrayList<GVideoRoom> type, which Gson
				// needs to build GVideoRoom elements rather than generic maps.
				vroomList = gson.fromJson(res, new GVideoRoomListTypeToken().getType());
			}
		} catch (Exception e) {
			e.printStackTrace();
			vroomList = null;
		}
		return vroomList;
	}
	
	
	public static List<GVideoRoom> loadAllTimeVideoRooms(Context context) {
		List<GVideoRoom> vroomList = null;
		try {
			// The endpoint is fixed, so callers cannot choose the source. The reply is read the
			// same way as in parseVideoRooms.
			String getUrl = "http://mobile.liveroom.example/news/v2/liveVideo/allTime";
			String res = LiveRoomHttp.doGet(context, getUrl);
			if(res != null) {
				Gson gson = new Gson();
				vroomList = gson.fromJson(res, new AllTimeVideoRoomTypeToken().getType());
			}
		} catch (Exception e) {
			e.printStackTrace();
			vroomList = null;
		}
		return vroomList;
	}
	
}
