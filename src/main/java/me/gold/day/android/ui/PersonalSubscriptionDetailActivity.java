/*
 * Shows the detail of one subscription item, looked up by the "id" intent extra, together with an
 * optional underlined text link. onCreate sets the layout and calls initView, which binds the
 * views and starts two AsyncTasks: SubscriptionDetailTask fills the title, time, content and data
 * views behind a progress dialog, and LinkTask loads a link, stores it as the link view's tag and
 * reveals the view. onClick reads that tag back to route the user, or, for the data entry, opens
 * PersonalSubscriptionActivity only when a user is logged in.
 */
package me.gold.day.android.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import cn.calrenor.day.dao.UserInfoDao;
import cn.calrenor.day.entity.TextLinkInfo;
import cn.calrenor.day.entity.response.CommonResponse;
import cn.calrenor.day.entity.response.CommonResponse4List;
import cn.calrenor.day.model.ResourceIds.IdRes;
import cn.calrenor.day.model.ResourceIds.LayoutRes;

import me.gold.day.android.base.BaseActivity;
import me.gold.day.android.entity.DataSubscriptionDetailInfo;
import me.gold.day.android.helper.IntentRouter;
import me.gold.day.android.service.NewsDataHelper;
import me.gold.day.android.tools.DialogUtils;
import me.gold.day.android.tools.StatisticsUtil;

public class PersonalSubscriptionDetailActivity extends BaseActivity implements OnClickListener {

	public static final String TAG = "PersonalSubscriptionDetailActivity";
	private Context context;

	private TextView linkView;
	private TextView titleView,timeView,contentView,dataView;

	/**
	 * Taken from the launching intent rather than the fetched detail, and shown only once the
	 * detail loads successfully.
	 */
	private String title;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutRes.activity_personal_subscription_detial);
		context = this;
		initView();
	}

	public void initView() {
		setAppCommonTitle("资讯");

		title = getIntent().getStringExtra("title");
		String id = getIntent().getStringExtra("id");

		linkView = (TextView) findViewById(IdRes.subscription_link);
		if (linkView != null) {
			linkView.setOnClickListener(this);
		}

		TextView user_data_ll = (TextView) findViewById(IdRes.user_data_subscription);
		if (user_data_ll != null) {
			user_data_ll.setOnClickListener(this);
		}

		titleView = (TextView) findViewById(IdRes.subscription_title);
		timeView = (TextView) findViewById(IdRes.subscription_time);
		contentView = (TextView) findViewById(IdRes.subscription_content);
		dataView = (TextView) findViewById(IdRes.subscription_data);

		// The id is the task's only parameter; fetchDetail reads it as arg0[0].
		new SubscriptionDetailTask().execute(id);
		new LinkTask().execute();
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		if (viewId == IdRes.subscription_link) {
			// The tag is set only by LinkTask.showLink, so a tap before the link has loaded finds
			// null and does nothing.
			TextLinkInfo info = (TextLinkInfo) v.getTag();
			if (info != null) {
				StatisticsUtil.trackEventWithLabel(context, "shownews_link_click", IntentRouter.getModularLabel(info));
				// A modular value of 2 records one extra event on top of the labelled click event.
				if (info.getModular() == 2) {
					StatisticsUtil.trackEvent(context, "firm_offer_account_shownews_link");
				}
				final Intent intent = IntentRouter.createIntent(context, info);
				if (intent != null) {
					startActivity(intent);
				}
			}
		} else if (viewId == IdRes.user_data_subscription) {
			UserInfoDao dao = new UserInfoDao(context);
			// Without stored user info a login dialog is shown and navigation stops.
			if (!dao.hasUserInfo()) {
				DialogUtils.createLoginDialog(context, "查看重要数据请先登录").show();
				return;
			}

			Intent intent = new Intent(context, PersonalSubscriptionActivity.class);
			startActivity(intent);
		}
	}

	class SubscriptionDetailTask extends AsyncTask<String, Void, DataSubscriptionDetailInfo> {

		@Override
		protected void onPreExecute() {
			showNetLoadingProgressDialog("请稍候....");
		}

		@Override
		protected DataSubscriptionDetailInfo doInBackground(String... arg0) {
			return fetchDetail(arg0);
		}

		@Override
		protected void onPostExecute(DataSubscriptionDetailInfo result) {
			showDetail(result);
		}

		protected DataSubscriptionDetailInfo fetchDetail(String... arg0) {
			// Runs on the background thread; a null response or null data yields null, which
			// showDetail reports as a failure toast.
			CommonResponse<DataSubscriptionDetailInfo> response = NewsDataHelper.getSubscriptionDetail(context, arg0[0]);
			if (response != null && response.getData() != null) {
				return response.getData();
			}

			return null;
		}

		protected void showDetail(DataSubscriptionDetailInfo info) {
			// Hidden first, so the dialog closes on both the success and the failure branch.
			hideNetLoadingProgressDialog();

			if(info != null){
				titleView.setText(title);

				timeView.setText(info.getDataTime());

				contentView.setText(info.getDataContent());

				String html = info.getContentDesc();

				// Only paragraph tags are handled: "<p>a</p><p>b</p>" becomes "a\nb\n", and any
				// other markup stays in the text. When the description is empty, dataView keeps
				// its layout text.
				if(!TextUtils.isEmpty(html)){
					String text = html.replaceAll("<p>", "");
					text = text.replaceAll("</p>", "\n");
					dataView.setText(text);
				}
			}else{
				showCusToast("数据获取失败");
			}

		}
	}

	class LinkTask extends AsyncTask<Void, Void, TextLinkInfo> {

		@Override
		protected TextLinkInfo doInBackground(Void... arg0) {
			return fetchLink(arg0);
		}

		@Override
		protected void onPostExecute(TextLinkInfo result) {
			showLink(result);
		}

		protected TextLinkInfo fetchLink(Void... params) {
			// Only the first link in the list is used; an empty or missing list yields null, and
			// the link view is left as the layout set it.
			CommonResponse4List<TextLinkInfo> response = NewsDataHelper.getTextLinks(context, "1");
			if (response != null && response.getData() != null && response.getData().size() > 0) {
				return response.getData().get(0);
			}

			return null;
		}

		protected void showLink(TextLinkInfo linkInfo) {
			if (linkView != null && linkInfo != null) {
				linkView.setTag(linkInfo);
				linkView.setText(linkInfo.getText());

				// setFlags replaces every paint flag with underline alone, which is why
				// anti-aliasing is switched back on by the next line.
				linkView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
				linkView.getPaint().setAntiAlias(true);// 抗锯齿
				// Shown only once a link exists, so its tag is non-null by the time the view can
				// be tapped.
				linkView.setVisibility(View.VISIBLE);
			}
		}
	}

}
