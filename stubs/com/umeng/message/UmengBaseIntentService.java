package com.umeng.message;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the Umeng push SDK's base service. Each intent it is started with is one push
 * message, its JSON body under the extra "body"; it is handed to onMessage on the worker thread.
 */
public abstract class UmengBaseIntentService extends IntentService {

    public UmengBaseIntentService() {
        super("UmengBaseIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            onMessage(this, intent);
        }
    }

    /**
     * Called once per delivered message. The stand-in keeps no state of its own here.
     */
    protected void onMessage(Context context, Intent intent) {
    }
}
