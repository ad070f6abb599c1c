package com.umeng.update;

/**
 * Stand-in for the Umeng update SDK's listener. Status 0 = an update, 1 = none, 3 = time out.
 */
public interface UmengUpdateListener {

    void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
