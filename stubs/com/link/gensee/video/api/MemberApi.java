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
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Gensee wrapper library's member API, over the live-room platform's own
 * endpoints ({"code":0,"data":[..]} envelope). init() reads the room list; in the stand-in the
 * video rooms and the live rooms share one id space, so both room maps send each known room id
 * to itself, and stay null until init() has read the list. getMembers() reads a room's posts,
 * 10 a page; it answers null when the request fails.
 */
public class MemberApi {

    private static final String HOST = "http://api.liveroom.example";
    private static final String APP_KEY = "YOUR_APP_KEY";
    private static final int PAGE_SIZE = 10;

    private static Map<Long, Long> roomIdMap;
    private static Map<Long, Long> roomMap;

    public static void init(Context context) {
        try {
            JSONArray rooms = getData(HOST + "/liverooms?appkey=" + APP_KEY);
            Map<Long, Long> map = new HashMap<Long, Long>();
            for (int i = 0; i < rooms.length(); i++) {
                long id = rooms.getJSONObject(i).getLong("roomid");
                map.put(id, id);
            }
            synchronized (MemberApi.class) {
                roomIdMap = map;
                roomMap = new HashMap<Long, Long>(map);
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
            JSONArray posts = getData(HOST + "/liverooms/" + roomId + "/memdefaulttips?appkey=" + APP_KEY
                    + "&startid=1&startPos=" + offset + "&itemCount=" + PAGE_SIZE + "&uid=0&groupid=0");
            List<RoomMember> members = new ArrayList<RoomMember>();
            for (int i = 0; i < posts.length(); i++) {
                JSONObject post = posts.getJSONObject(i);
                JSONObject analyst = post.optJSONObject("analyst");
                JSONObject qa = post.optJSONObject("qa");
                members.add(new RoomMember(post.optLong("createtime"), post.optString("content", null),
                        qa == null ? null : qa.optString("content", null),
                        analyst == null ? null : analyst.optString("uananame", null),
                        analyst == null ? null : analyst.optString("pic", null)));
            }
            return members;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static JSONArray getData(String url) throws Exception {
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
            JSONArray data = body.optJSONArray("data");
            return data == null ? new JSONArray() : data;
        } finally {
            conn.disconnect();
        }
    }
}
