/*
 * Keeps one shared list of friend-data observers. Registration is synchronized, so adds and
 * removes from different threads don't interleave on the list.
 */
package me.gold.day.android.function.p2pmessage.cache;

import java.util.ArrayList;
import java.util.List;

/**
 * 好友关系变更的观察者登记。IM 服务只有一对一会话，没有好友和黑名单数据，所以没有变更要通知。
 */
public class FriendDataCache {

    /**
     * Callbacks an observer would receive with the affected account ids. Friend events and
     * blacklist events both pass lists of accounts.
     */
    public interface FriendDataChangedObserver {
        void onAddedOrUpdatedFriends(List<String> accounts);

        void onDeletedFriends(List<String> accounts);

        void onAddUserToBlackList(List<String> account);

        void onRemoveUserFromBlackList(List<String> account);
    }

    private static final FriendDataCache instance = new FriendDataCache();

    private final List<FriendDataChangedObserver> observers = new ArrayList<FriendDataChangedObserver>();

    public static FriendDataCache getInstance() {
        return instance;
    }

    /**
     * With register false the observer is removed, and nothing happens if it is absent, null
     * included. With register true it is added only when non-null and not already present, so
     * duplicates never build up.
     */
    public synchronized void registerFriendDataChangedObserver(FriendDataChangedObserver observer, boolean register) {
        if (!register) {
            observers.remove(observer);
        } else if (observer != null && !observers.contains(observer)) {
            observers.add(observer);
        }
    }
}
