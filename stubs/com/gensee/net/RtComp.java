package com.gensee.net;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.gensee.entity.InitParam;

/**
 * Stand-in for the Gensee SDK's join preparation. It asks no Gensee server: a parameter set that
 * names a room (domain and number) becomes the join string handed to onInited; one that does
 * not is refused through onErr with ERR_PARAM. Both answers come on the main thread.
 */
public class RtComp {

    public static final int ERR_PARAM = -1;

    public interface Callback {
        void onInited(String rtParam);

        void onErr(int errCode);
    }

    private final Callback callback;
    private boolean attendeeOnly;

    public RtComp(Context context, Callback callback) {
        this.callback = callback;
    }

    public void setbAttendeeOnly(boolean attendeeOnly) {
        this.attendeeOnly = attendeeOnly;
    }

    public void initWithGensee(InitParam param) {
        Handler main = new Handler(Looper.getMainLooper());
        if (isEmpty(param.getDomain()) || isEmpty(param.getNumber())) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    callback.onErr(ERR_PARAM);
                }
            });
            return;
        }
        final String rtParam = new Uri.Builder()
                .appendQueryParameter("domain", param.getDomain())
                .appendQueryParameter("number", param.getNumber())
                .appendQueryParameter("nickName", param.getNickName() == null ? "" : param.getNickName())
                .appendQueryParameter("attendeeOnly", String.valueOf(attendeeOnly))
                .build().getEncodedQuery();
        main.post(new Runnable() {
            @Override
            public void run() {
                callback.onInited(rtParam);
            }
        });
    }

    private static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
