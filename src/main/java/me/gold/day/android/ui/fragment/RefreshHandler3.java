/*
 * Drives OptionalFragment's timed refresh loop. Code 10 (MSG_REFRESH_DATA) starts a RefreshThread,
 * and code 11 (MSG_REFRESH_DONE) finishes the refresh on this handler's thread; while autoRefresh
 * holds, it then queues the next start after refreshInterval, e.g. 5000 ms later.
 */
package me.gold.day.android.ui.fragment;

import android.os.Handler;
import android.os.Message;

import me.gold.day.android.ui.liveroom.common.LogUtil;

class RefreshHandler3 extends Handler {
    final OptionalFragment fragment;

    RefreshHandler3(OptionalFragment optionalFragment) {
        this.fragment = optionalFragment;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            case 10:
                LogUtil.logError(fragment.tag, "reFreshData");
                fragment.refreshInBackground();
                return;
            case 11:
                LogUtil.logError(fragment.tag, "doMyPostExecute");
                fragment.onRefreshComplete();
                // Checked after each refresh, so clearing autoRefresh ends the loop here.
                if (fragment.autoRefresh) {
                    sendEmptyMessageDelayed(10, fragment.refreshInterval);
                    return;
                }
                return;
            default:
                return;
        }
    }
}
