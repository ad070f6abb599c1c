/*
 * Keeps a synchronized list of profile observers and delivers change notices to them on the main
 * looper, from whatever thread the change is reported.
 */
package me.gold.day.android.function.p2pmessage.uinfo;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户资料变更的观察者列表，通知在主线程发出。
 */
public class UserInfoObservable {

    public interface UserInfoObserver {
        void onUserInfoChanged(List<String> accounts);
    }

    private final List<UserInfoObserver> observers = new ArrayList<UserInfoObserver>();
    /**
     * Bound to the main looper so callbacks run on the UI thread even when notifyObservers is
     * called from a background thread.
     */
    private final Handler uiHandler = new Handler(Looper.getMainLooper());

    public synchronized void registerObserver(UserInfoObserver observer) {
        // Nulls and duplicates are skipped, so each observer gets a given notice once.
        if (observer != null && !observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public synchronized void unregisterObserver(UserInfoObserver observer) {
        observers.remove(observer);
    }

    public synchronized void notifyObservers(final List<String> accounts) {
        // The snapshot is taken under the lock. An observer removed after this call still gets
        // this notice, and the posted loop never sees the list change mid-iteration.
        final List<UserInfoObserver> targets = new ArrayList<UserInfoObserver>(observers);
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                for (UserInfoObserver observer : targets) {
                    observer.onUserInfoChanged(accounts);
                }
            }
        });
    }
}
