package com.gensee.room;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Gensee SDK's room registry. All rooms live in this process: a room is known
 * by its domain and number, and each member joining gets the next user id. getUserId() is the
 * id of the member that joined last here.
 */
public class RTRoom {

    private static final RTRoom instance = new RTRoom();

    private final Map<String, List<RtSdk>> rooms = new HashMap<String, List<RtSdk>>();
    private long nextUserId = 1;
    private long userId;

    public static RTRoom getIns() {
        return instance;
    }

    public synchronized long getUserId() {
        return userId;
    }

    synchronized long join(String room, RtSdk member) {
        List<RtSdk> members = rooms.get(room);
        if (members == null) {
            members = new ArrayList<RtSdk>();
            rooms.put(room, members);
        }
        members.add(member);
        userId = nextUserId++;
        return userId;
    }

    synchronized void leave(String room, RtSdk member) {
        List<RtSdk> members = rooms.get(room);
        if (members != null) {
            members.remove(member);
        }
    }

    synchronized List<RtSdk> members(String room) {
        List<RtSdk> members = rooms.get(room);
        return members == null ? new ArrayList<RtSdk>() : new ArrayList<RtSdk>(members);
    }
}
