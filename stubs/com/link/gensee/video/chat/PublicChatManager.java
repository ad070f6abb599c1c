package com.link.gensee.video.chat;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Gensee wrapper library's public chat history, kept in memory in arrival order.
 */
public class PublicChatManager {

    private static final PublicChatManager instance = new PublicChatManager();

    private final List<PublicChatMessage> messages = new ArrayList<PublicChatMessage>();

    public static PublicChatManager getIns() {
        return instance;
    }

    public synchronized void addMsg(PublicChatMessage message) {
        messages.add(message);
    }

    public synchronized List<PublicChatMessage> getMsgs() {
        return new ArrayList<PublicChatMessage>(messages);
    }

    public synchronized void clearAll() {
        messages.clear();
    }
}
