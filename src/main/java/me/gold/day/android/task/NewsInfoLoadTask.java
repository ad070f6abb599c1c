/*
 * Loads one news detail off the main thread and reports the outcome through handleMessage.
 * doInBackground puts the id in place of "{ids}" in the api template and asks NewsService for the
 * detail. onPostExecute then builds a Message with what 20 when the result is null or 30 when it
 * is not, and passes it to handleMessage. Because handleMessage does nothing here, a subclass has
 * to override it to act on the outcome.
 */
package me.gold.day.android.task;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Message;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import cn.calrenor.day.entity.NewInfoBean;
import cn.calrenor.day.config.AppSettings;
import cn.calrenor.day.net.NewsService;

/**
 * 异步加载新闻详情
 *
 */
public class NewsInfoLoadTask extends AsyncTask<Object, Object, NewInfoBean> {

    String id;
    String api;
    Activity activity = null;
    Context context = null;

    NewInfoBean data = null;
    WebView webView = null;
    TextView title = null;
    TextView time = null;

    /**
     * 新闻详情加载
     */
    public NewsInfoLoadTask(String id, Activity activity, String api) {
        this.id = id;
        this.activity = activity;
        // The application context is used for the settings, the service and the toast.
        context = activity.getApplicationContext();
        this.api = api;
    }

    @Override
    protected NewInfoBean doInBackground(Object... params) {
        // A task cancelled before it starts skips the load and returns the null data.
        if (!isCancelled()) {
            // Settings are initialised before each request made by the service.
            AppSettings.getInstance(context).init();
            try {
                // For example, an api of "/news/detail?id={ids}" with id "42" requests
                // "/news/detail?id=42".
                data = new NewsService(context).loadNewsDetail(api.replace("{ids}", id)
                );
            } catch (Exception e) {
                // A failed load leaves data null, which onPostExecute treats as a network error.
                e.printStackTrace();
            }
        }
        return data;
    }

    @Override
    protected void onPostExecute(NewInfoBean result) {
        Message msg = null;
        if (result == null) {
            // On failure, shows a short toast saying the network failed or was slow, then sends
            // code 20 with a null obj.
            Toast.makeText(context, "网络异常或网络延迟", Toast.LENGTH_SHORT).show();
            msg = new Message();
            msg.what = 20;
            msg.obj = result;
            handleMessage(msg);
        } else {
            msg = new Message();
            msg.what = 30;
            msg.obj = result;
            handleMessage(msg);
        }
    }

    /**
     * Hook for the result Message; it returns false and ignores the message.
     */
    public boolean handleMessage(Message msg) {
        return false;
    }
}
