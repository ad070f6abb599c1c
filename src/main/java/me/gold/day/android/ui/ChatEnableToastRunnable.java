/*
 * Shows a toast telling the user whether chat is enabled, choosing one of two string resources
 * from the enabled flag; being a Runnable, it can be posted to the UI thread.
 */
package me.gold.day.android.ui;

import cn.calrenor.day.model.ResourceIds;

class ChatEnableToastRunnable implements Runnable {
    final VideoActivity activity;
    /**
     * Fixed at construction; false selects string_chat_enable_false.
     */
    final boolean enabled;

    ChatEnableToastRunnable(VideoActivity videoActivity,
                            boolean enabled) {
        super();
        activity = videoActivity;
        this.enabled = enabled;
    }

    @Override
    public void run() {
        if (!enabled) {
            activity.showCusToast(activity.context
                    .getResources()
                    .getString(
                            ResourceIds.StringRes.string_chat_enable_false));
        } else {
            activity.showCusToast(activity.context
                    .getResources()
                    .getString(
                            ResourceIds.StringRes.string_chat_enable_true));
        }
    }
}
