package com.link.gensee.video.api;

import android.content.Context;

import com.link.gensee.video.model.RoomMember;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Gensee wrapper library's member API, over the stand-in server's endpoints
 * ({"code":0,"data":..} envelope). init() reads the room maps from /liverooms/roomMap (video
 * room id to chat room id, live room id to room id); both maps stay null until it has. getMembers()
 * reads a room's member posts from /liverooms/{roomId}/members, 10 a page; it answers null when
 * the request fails.
 */
public class MemberApi {

    private static final String HOST = "http://api.liveroom.example";
    private static final String APP_KEY = "YOUR_APP_KEY";
    private static final int PAGE_SIZE = 10;

    private static Map<Long, Long> roomIdMap;
    private static Map<Long, Long> roomMap;

    public static void init(Context context) {
        try {
            JSONObject maps = (JSONObject) getData(HOST + "/liverooms/roomMap?appkey=" + APP_KEY);
            Map<Long, Long> video = toMap(maps.getJSONObject("videoRooms"));
            Map<Long, Long> rooms = toMap(maps.getJSONObject("rooms"));
            synchronized (MemberApi.class) {
                roomIdMap = video;
                roomMap = rooms;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static synchronized Map<Long, Long> getRoomIdMap(Context context) {
        return roomIdMap;
    }

    public static synchronized Map<Long, Long> getRoomMap(Context context) {
        return roomMap;
    }

    public static List<RoomMember> getMembers(Context context, long roomId, int offset) {
        try {
            JSONArray posts = (JSONArray) getData(HOST + "/liverooms/" + roomId + "/members?appkey=" + APP_KEY
                    + "&startPos=" + offset + "&itemCount=" + PAGE_SIZE);
            List<RoomMember> members = new ArrayList<RoomMember>();
            for (int i = 0; i < posts.length(); i++) {
                JSONObject post = posts.getJSONObject(i);
                members.add(new RoomMember(post.optLong("time"), post.optString("content", null),
                        post.optString("question", null), post.optString("nickname", null), post.optString("iconUrl", null)));
            }
            return members;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static Map<Long, Long> toMap(JSONObject json) throws Exception {
        Map<Long, Long> map = new HashMap<Long, Long>();
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            map.put(Long.parseLong(key), json.getLong(key));
        }
        return map;
    }

    private static Object getData(String url) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        try {
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            JSONObject body = new JSONObject(out.toString("UTF-8"));
            if (body.optInt("code", -1) != 0) {
                throw new IllegalStateException("code " + body.opt("code"));
            }
            return body.get("data");
        } finally {
            conn.disconnect();
        }
    }
}
