/*
 * Detail screen for one live item. It reads title, time and content from the launching intent's
 * extras and fills three text views. The time is converted from seconds to a formatted date, and
 * the content is passed through PhoneValidator.formatHtml before being rendered as HTML.
 */
package me.gold.day.android.ui.fragment.news.live;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import java.util.Date;

import cn.calrenor.day.model.ResourceIds;
import me.gold.day.android.base.BaseActivity;
import me.gold.day.android.ui.liveroom.util.DateUtil;
import me.gold.day.android.ui.liveroom.util.PhoneValidator;
import me.gold.day.android.ui.liveroom.util.StringUtils;

public class ShowLiveActivity extends BaseActivity {

    private TextView titleView;
    private TextView timeView;
    private TextView contentView;

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before findViews, or the view lookups return null.
        setContentView(ResourceIds.LayoutRes.show_live_info);


        findViews();
        // bindData relies on the view fields that findViews has just filled.
        bindData();
    }

    private void bindData() {
        // Expects an extras bundle with "title", "time" and "content" (LiveItemClickListener).
        Bundle bundle = getIntent().getExtras();
        String time = bundle.getString("time");
        String content = bundle.getString("content");
        // Reads the same extras as bundle, through the intent instead.
        String title = getIntent().getStringExtra("title");
        setAppCommonTitle("新闻详情");

        // Each view is null-checked, so a layout missing one of these ids skips that field instead
        // of failing.
        if (titleView != null) {
            titleView.setText(StringUtils.valueOrDefault(title, ""));
        }
        if (timeView != null) {
            // time is an epoch value in seconds held as text, as the feed gives it. If it is blank
            // or does not parse, the time view is hidden rather than showing raw text.
            if (time == null || time.trim().length() == 0) {
                timeView.setVisibility(View.GONE);
            } else {
                try {
                    // Multiplying seconds by 1000 gives the milliseconds that Date expects; for
                    // example, "60" becomes 60000 ms.
                    time = DateUtil.formatDate(new Date(Long.parseLong(time) * 1000),
                            "yyyy-MM-dd HH:mm:ss");
                    timeView.setText(time);
                } catch (Exception e) {
                    e.printStackTrace();
                    timeView.setVisibility(View.GONE);
                }
            }
        }

        if (contentView != null) {
            String text = PhoneValidator.formatHtml(content);
            // A null result from formatHtml falls back to empty text before HTML rendering.
            contentView.setText(Html.fromHtml(StringUtils.valueOrDefault(text, "")));
        }

    }

    private void findViews() {
        titleView = (TextView) findViewById(ResourceIds.IdRes.tv_title);
        timeView = (TextView) findViewById(ResourceIds.IdRes.tv_time);
        contentView = (TextView) findViewById(ResourceIds.IdRes.tv_content);
    }
}
