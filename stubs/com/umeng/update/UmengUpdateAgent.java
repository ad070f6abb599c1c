package com.umeng.update;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Umeng update SDK's agent. It asks no update server: every check answers
 * status 1 (no newer version) to the listener on the main thread.
 */
public class UmengUpdateAgent {

    private static UmengUpdateListener listener;

    public static void setUpdateAutoPopup(boolean popup) {
    }

    public static void setUpdateListener(UmengUpdateListener updateListener) {
        listener = updateListener;
    }

    public static void update(Context context) {
        final UmengUpdateListener target = listener;
        if (target != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    target.onUpdateReturned(1, null);
                }
            });
        }
    }

    public static void showUpdateDialog(Context context, UpdateResponse response) {
        if (response != null) {
            new AlertDialog.Builder(context).setMessage(response.version).setPositiveButton(android.R.string.ok, null).show();
        }
    }
}
