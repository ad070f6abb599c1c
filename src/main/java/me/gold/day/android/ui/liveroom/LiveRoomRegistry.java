/*
 * Holds a fixed, process-wide table of live rooms keyed by integer id and builds a list of analyst
 * profiles whose descriptions come from string resources. The room map is filled once by the
 * static initializer and returned directly, so every caller shares the same map, and findRoom
 * reads it by key. findAnalyst rebuilds the analyst list through getAnalysts on every call and
 * scans it in insertion order, so both need a Context that can resolve the string resources.
 */
package me.gold.day.android.ui.liveroom;

import android.content.Context;

import cn.calrenor.day.model.ResourceIds;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import me.gold.day.android.ui.liveroom.common.entity.Analysts;
import me.gold.day.android.ui.liveroom.common.entity.LiveRoom;

public class LiveRoomRegistry {
    /**
     * LinkedHashMap keeps insertion order, so iterating the returned map gives rooms in the order
     * the static block adds them: 68, 70, then 3. Each Integer key repeats the long id passed to
     * its LiveRoom.
     */
    private static Map<Integer, LiveRoom> rooms = new LinkedHashMap<>();

    static {
        rooms.put(68, new LiveRoom(68l, "上上策", ResourceIds.DrawableRes.liveroom_img_ssc));
        rooms.put(70, new LiveRoom(70l, "大盈家", ResourceIds.DrawableRes.liveroom_img_dyj));
        rooms.put(3, new LiveRoom(3l, "盈之道", ResourceIds.DrawableRes.liveroom_img_yzd));
    }

    /**
     * The Context argument is not used. The shared static map itself is returned, so changes made
     * by a caller are seen by every later caller.
     */
    public static Map<Integer, LiveRoom> getRooms(Context context) {
        return rooms;
    }

    /**
     * Unknown ids give null. For example, findRoom(ctx, 5) returns null because only 68, 70 and 3
     * are registered.
     */
    public static LiveRoom findRoom(Context context, int roomId) {
        return rooms.containsKey(roomId) ? rooms.get(roomId) : null;
    }

    /**
     * Builds a new list on every call and resolves each description with context.getString, so
     * context must not be null. Entries keep the order in which they are added here.
     */
    public static List<Analysts> getAnalysts(Context context) {
        List<Analysts> sss = new ArrayList<>();
        Analysts s;
        s = new Analysts("张明华", ResourceIds.DrawableRes.liveroom_analysts_yeqing);
        s.setAnalysDes(context.getString(ResourceIds.StringRes.analys_des_yeqing));
        sss.add(s);
        s = new Analysts("陈立新", ResourceIds.DrawableRes.liveroom_analysts_wangzonghai);
        s.setAnalysDes(context.getString(ResourceIds.StringRes.analys_des_wangzonghai));
        sss.add(s);
        s = new Analysts("刘建国", ResourceIds.DrawableRes.liveroom_analysts_liyingjie);
        s.setAnalysDes(context.getString(ResourceIds.StringRes.analys_des_liyingjie));
        sss.add(s);
        s = new Analysts("赵文博", ResourceIds.DrawableRes.liveroom_analysts_guolinlong);
        s.setAnalysDes(context.getString(ResourceIds.StringRes.analys_des_guolinlong));
        sss.add(s);
        s = new Analysts("周晓东", ResourceIds.DrawableRes.liveroom_analysts_sunzhongpin);
        s.setAnalysDes(context.getString(ResourceIds.StringRes.analys_des_sunzhongpin));
        sss.add(s);
        s = new Analysts("赵文博", ResourceIds.DrawableRes.liveroom_analysts_guolinlong);
        s.setAnalysDes(context.getString(ResourceIds.StringRes.analys_des_guolinlong));
        sss.add(s);
        s = new Analysts("吴涛", ResourceIds.DrawableRes.liveroom_analysts_niecheng);
        s.setAnalysDes(context.getString(ResourceIds.StringRes.analys_des_niecheng));
        sss.add(s);
        return sss;
    }

    /**
     * With keywords true, an analyst matches when the given name is a substring of the analyst's
     * name; with keywords false, the names must be equal. The first match in list order is
     * returned. A null name or no match returns null.
     */
    public static Analysts findAnalyst(Context context, String name, boolean keywords) {
        if (name != null) {
            Iterator<Analysts> iterator = getAnalysts(context).iterator();
            String uname;
            while (iterator.hasNext()) {
                Analysts s = iterator.next();
                uname = s.getUananame();
                if (uname != null && (keywords ? uname.contains(name) : uname.equals(name))) {
                    return s;
                }
            }
        }
        return null;
    }
}
