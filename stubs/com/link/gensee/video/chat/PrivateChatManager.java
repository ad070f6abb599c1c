package com.link.gensee.video.chat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Gensee wrapper library's private chat history: one list per other member,
 * kept in memory in arrival order.
 */
public class PrivateChatManager {

    private static final PrivateChatManager instance = new PrivateChatManager();

    private final Map<Long, List<PrivateChatMessage>> messages = new HashMap<Long, List<PrivateChatMessage>>();

    public static PrivateChatManager getIns() {
        return instance;
    }

    public synchronized void addMsg(long userId, PrivateChatMessage message) {
        List<PrivateChatMessage> list = messages.get(userId);
        if (list == null) {
            list = new ArrayList<PrivateChatMessage>();
            messages.put(userId, list);
        }
        list.add(message);
    }

    public synchronized List<PrivateChatMessage> getMsgs(long userId) {
        List<PrivateChatMessage> list = messages.get(userId);
        return list == null ? new ArrayList<PrivateChatMessage>() : new ArrayList<PrivateChatMessage>(list);
    }
}
