/*
 * Lists the data subscription options for the signed-in user, each with an on/off switch, and
 * carries out subscribe and unsubscribe requests. initViews connects a help image, a
 * pull-to-refresh list with only pull-down enabled and a SubscriptionAdapter, then shows an intro
 * dialog once. SubscriptionListTask fetches the options, rebuilds the rows and recounts
 * subscribedCount. onSubscribeClick sends items whose status is not 1 through a price confirmation
 * and the rest straight to SubscribeTask. CheckBalanceTask compares the balance with
 * SUBSCRIBE_PRICE, then PaymentSubscribeTask pays and starts SubscribeTask and a reload.
 * SubscribeTask and UnsubscribeTask change the item's checked flag and subscribedCount when they
 * succeed.
 */
package me.gold.day.android.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.calrenor.day.config.AppSettings;
import cn.calrenor.day.dao.UserInfoDao;
import cn.calrenor.day.entity.TempObject;
import cn.calrenor.day.entity.response.CommonResponse;
import cn.calrenor.day.entity.response.CommonResponse4List;
import cn.calrenor.day.format.DensityUtil;
import cn.calrenor.day.res.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import me.gold.day.android.base.BaseActivity;
import me.gold.day.android.entity.DataSubscriptionInfo;
import me.gold.day.android.pulltorefresh.PullToRefreshBase;
import me.gold.day.android.pulltorefresh.PullToRefreshBase.OnRefreshListener;
import me.gold.day.android.pulltorefresh.PullToRefreshListView;
import me.gold.day.android.service.UserService;
import me.gold.day.android.tools.DialogUtils;
import me.gold.day.android.tools.ViewCache;
import me.gold.day.android.ui.liveroom.common.PrefsUtil;

/**
 * 用户订阅的数据
 * 
 */
public class PersonalSubscriptionActivity extends BaseActivity implements OnRefreshListener<ListView>{
	public static final String TAG = "PersonalSubscriptionActivity" ;
	private SubscriptionAdapter adapter ;
	private PullToRefreshListView pullListView;
	private ListView listView ;
	/**
	 * Incremented after each non-empty list response and reset by pull-down; the list request
	 * itself does not send it.
	 */
	private int page = 1 ;
	Context context ;
	/**
	 * Cost in beans per month; used both in the confirmation text and in the balance check.
	 */
	public static final int SUBSCRIBE_PRICE = 1000;
	/**
	 * Number of items with checked == 1; recounted on refresh and adjusted by a successful
	 * subscribe or unsubscribe.
	 */
	int subscribedCount = 0 ;
	boolean isPending = false;
	/**
	 * True for a pull-down, so the next result replaces the rows; false for a pull-up, which
	 * appends.
	 */
	private boolean isRefreshing = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_subscription);
		context = this ;
		initViews();
		
	}
	
	public void initViews(){
		super.setAppCommonTitle("数据订阅列表");
		
		ImageView introduceView = (ImageView) findViewById(R.id.subscription_introduce_img);
		// The null check lets a layout without the help image still open.
		if (introduceView != null) {
			introduceView.setOnClickListener(new SubscriptionHelpClickListener(this));
		}
		
		pullListView = (PullToRefreshListView)findViewById(R.id.list_view);
		pullListView.setOnRefreshListener(this);
		// Only pull-down is enabled, because the options are fetched as one list with no paging
		// argument.
		pullListView.setPullLoadEnabled(false);
		pullListView.setPullRefreshEnabled(true);
		listView = pullListView.getRefreshableView();
		
		// Resource id 0 is harmless because getView inflates its own row layout and never calls
		// super.getView.
		adapter = new SubscriptionAdapter(context, 0, new ArrayList<DataSubscriptionInfo>());
		
		listView.setAdapter(adapter);
		listView.setHeaderDividersEnabled(false);
		listView.setDividerHeight(DensityUtil.dip2px(context, 0.5f));
		listView.setDivider(getResources().getDrawable(R.drawable.app_common_list_divider));
		
		long currentTime = System.currentTimeMillis();
		pullListView.setLastUpdatedLabel(currentTime + "");
		// Stored so onPullDownToRefresh can show this time through sdf; the label first shows the
		// raw millisecond count.
		PrefsUtil.putLong(context, "key_person_subscription", currentTime);
		pullListView.doPullRefreshing(false, 20);

		// The intro dialog opens right after the first refresh request, and only if the
		// AppSettings flag says it has not been shown.
		showSubscriptionDialog();
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		pullListView.setLastUpdatedLabel(sdf.format(new Date(PrefsUtil.getLong(context, "key_person_subscription", System.currentTimeMillis()))));
		// Set before execute so handleListResult clears the old rows and resets the count before
		// adding new ones.
		isRefreshing = true;
		page = 1 ;
		new SubscriptionListTask().execute();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// A pull-up keeps the current rows and does not change page here.
		isRefreshing = false;
		new SubscriptionListTask().execute();
	}
	
	
	class SubscriptionAdapter extends ArrayAdapter<DataSubscriptionInfo> {
		 List<DataSubscriptionInfo> subscriptions;
		final PersonalSubscriptionActivity activity = PersonalSubscriptionActivity.this;

		public SubscriptionAdapter(Context context, int textViewResourceId, List<DataSubscriptionInfo> objects)
		{
			super(context, textViewResourceId, objects);
			this.subscriptions = objects;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			View v = convertView;

			if (v == null)
			{
				LayoutInflater vi = LayoutInflater.from(PersonalSubscriptionActivity.this.context);
				v = vi.inflate(R.layout.item_person_subscription, null);
			}

			DataSubscriptionInfo o = subscriptions.get(position);
			bindView(v, o, position);
			return v;
		}

		void bindView(View row, DataSubscriptionInfo item, int position)
		{
			TextView subName = null;
			RatingBar level = null;
			ImageView subscription = null;

			subName = (TextView) ViewCache.findCachedView(row, R.id.subscription_name);
			level = (RatingBar) ViewCache.findCachedView(row, R.id.subscription_important);
			subscription = (ImageView) ViewCache.findCachedView(row, R.id.subscription_switch);

			if (subName != null)
				subName.setText(item.getSubName());
			
			if (level != null)
				level.setNumStars(item.getSubLevel());
			
			if (subscription != null) {
				// Only checked == 1 shows the switch as on; any other value shows it as off.
				if (item.getChecked() == 1){
					subscription.setImageResource(R.drawable.switch_on);
				} else {
					subscription.setImageResource(R.drawable.switch_off);
				}
				
				// The tag and listener are set again on every bind because recycled rows move
				// between items, so a click always reaches the item now shown.
				subscription.setTag(item);
				subscription.setOnClickListener(new SubscriptionItemClickListener(this));
			}
			
		}
		
	}
	
	public void onSubscribeClick(DataSubscriptionInfo subscription) {
		// Items whose status is not 1 need the paid confirmation; items with status 1 subscribe
		// directly.
		if (subscription.getStatus() != 1) {
			String priceTip = "订阅三星级以上需花费" + SUBSCRIBE_PRICE + "金豆/月，成功订阅后可免费订阅其它数据。";
			// The span starts where the price text begins and covers its length, which is 4
			// characters for "1000", so only the number is coloured.
			int start = priceTip.indexOf(SUBSCRIBE_PRICE + "");
			SpannableString keyword = new SpannableString(priceTip);
			ForegroundColorSpan fcs = new ForegroundColorSpan(getResources().getColor(R.color.app_common_selected));
			keyword.setSpan(fcs, start, start + (SUBSCRIBE_PRICE + "").length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			// The cancel button gets no listener, and SubscribeConfirmListener receives the
			// clicked item.
			DialogUtils.createConfirmDialog(context,
					"提示消息", 
					keyword, 
					"确定", 
					"取消", 
					new SubscribeConfirmListener(this, subscription), 
					null).show();
		} else {
			new SubscribeTask(subscription).execute();
		}
	}
	
	class SubscriptionListTask extends AsyncTask<Void, Void, CommonResponse4List<DataSubscriptionInfo>> {

		@Override
		protected CommonResponse4List<DataSubscriptionInfo> doInBackground(Void... params) {
			UserService service = new UserService(context);
			UserInfoDao dao = new UserInfoDao(context);
			// The second argument 2 is the same value that every service call in this activity
			// sends.
			return service.getSubscriptionOptions(dao.getUserInfo(), 2);
		}

		@Override
		protected void onPostExecute(CommonResponse4List<DataSubscriptionInfo> result) {
			handleListResult(result);
		}
		
		protected void handleListResult(CommonResponse4List<DataSubscriptionInfo> result) {
			pullListView.onPullDownRefreshComplete();
			pullListView.onPullUpRefreshComplete();
			if(result != null){
				List<DataSubscriptionInfo> datas = result.getData();
				if(datas != null && datas.size() > 0){
					// page only advances when rows actually arrive.
					page ++ ;
					// A refresh clears both the rows and the count, so items already subscribed
					// are not counted twice.
					if(isRefreshing){
						subscribedCount = 0;
						adapter.clear();
					}
					for(int i = 0 ; i < datas.size();i++){
						DataSubscriptionInfo subscription = datas.get(i);
						// The count comes from the server's checked flags, so it matches what the
						// switches show.
						if (subscription.getChecked() == 1) {
							subscribedCount++;
						}
						adapter.add(subscription);
					}
					adapter.notifyDataSetChanged();
				}else if(adapter.getCount() <= 0){
					/**加载无数据，还原page*/
					page = 1 ;
					// Shown only when nothing came back and the list is still empty.
					showCusToast("暂无数据");
				}
			}else{
				// On failure the rows already shown stay in place.
				showCusToast("网络连接失败");
			}
		}
	}
	
	class CheckBalanceTask extends AsyncTask<Void, Void, String> {
		private DataSubscriptionInfo subscription = null;
		
		public CheckBalanceTask(DataSubscriptionInfo subscription) {
			this.subscription = subscription;
		}
		
		@Override
		protected String doInBackground(Void... params) {
			UserService service = new UserService(context);
			UserInfoDao dao = new UserInfoDao(context);
			return service.getPointBalance(dao.getUserInfo());
		}

		@Override
		protected void onPostExecute(String result) {
			handleBalance(result);
		}
		
		protected void handleBalance(String result) {
			// An empty or null balance counts as a failed request, while a balance that cannot be
			// parsed only prints a stack trace.
			if (! TextUtils.isEmpty(result)) {
				try {
					// For example, a balance of "800" opens the shortage dialog, and "1200" goes
					// on to payment.
					if (Integer.parseInt(result) < SUBSCRIBE_PRICE) {
						DialogUtils.createBeansShortageDialog(context).show();
					} else {
						new PaymentSubscribeTask(this.subscription).execute();
					}
				} catch(Exception e) {
					e.printStackTrace();
				}
			} else {
				showCusToast("订阅失败，请稍候再试");
			}
		}
	}
	
	class PaymentSubscribeTask extends AsyncTask<Void, Void, CommonResponse<TempObject>> {
		private DataSubscriptionInfo subscription = null;
		
		public PaymentSubscribeTask(DataSubscriptionInfo subscription) {
			this.subscription = subscription;
		}
		@Override
		protected CommonResponse<TempObject> doInBackground(Void... params) {
			UserService service = new UserService(context);
			UserInfoDao dao = new UserInfoDao(context);
			// The payment call does not depend on the item; the item is only used afterwards, by
			// SubscribeTask.
			return service.addSubscription(context, dao.getUserInfo(), 2, "");
		}

		@Override
		protected void onPostExecute(CommonResponse<TempObject> result) {
			handleVerifyResult(result);
		}
		
		protected void handleVerifyResult(CommonResponse<TempObject> result) {
			if(result != null){
				if (result.isSuccess()) {
					// After payment succeeds, the subscription for the clicked item is started for
					// the same item.
					new SubscribeTask(subscription).execute();
					pullListView.doPullRefreshing(false, 20);// 订阅成功后重新加载数据
				} else {
					showCusToast(result.getErrorInfo());
				}
			}else{
				showCusToast("订阅失败，请稍候再试");
			}
		}
	}
	class SubscribeTask extends AsyncTask<Void, Void, CommonResponse<TempObject>> {
		private DataSubscriptionInfo subscription = null;
		
		public SubscribeTask(DataSubscriptionInfo subscription) {
			this.subscription = subscription;
		}
		
		@Override
		protected void onPreExecute() {
			// Runs on the UI thread before the request, and handleSubscribeResult hides the dialog
			// first on every outcome.
			showNetLoadingProgressDialog("正在为您订阅 " + subscription.getSubName());
		}
		
		@Override
		protected CommonResponse<TempObject> doInBackground(Void... params) {
			UserService service = new UserService(context);
			UserInfoDao dao = new UserInfoDao(context);
			return service.addSubscriptionDetail(dao.getUserInfo(), 2, subscription.getSubKey());
		}

		@Override
		protected void onPostExecute(CommonResponse<TempObject> result) {
			handleSubscribeResult(result);
		}
		
		protected void handleSubscribeResult(CommonResponse<TempObject> result) {
			hideNetLoadingProgressDialog();
			if(result != null){
				if (result.isSuccess()) {// 订阅
					showCusToast("订阅成功");
					// Updates the local item and count instead of reloading, and
					// notifyDataSetChanged redraws the switch as on.
					subscribedCount++;
					subscription.setChecked(1);
					adapter.notifyDataSetChanged();
				} else {
					showCusToast(result.getErrorInfo());
				}
			}else{
				showCusToast("订阅失败，请稍候再试");
			}
		}
	}
	
	class UnsubscribeTask extends AsyncTask<Void, Void, CommonResponse<TempObject>> {
		private DataSubscriptionInfo subscription = null;
		
		public UnsubscribeTask(DataSubscriptionInfo subscription) {
			this.subscription = subscription;
		}
		
		@Override
		protected void onPreExecute() {
			showNetLoadingProgressDialog("正在为您取消订阅 " + subscription.getSubName());
		}
		
		@Override
		protected CommonResponse<TempObject> doInBackground(Void... params) {
			UserService service = new UserService(context);
			UserInfoDao dao = new UserInfoDao(context);
			return service.cancelSubscriptionDetail(dao.getUserInfo(), 2, subscription.getSubKey());
		}

		@Override
		protected void onPostExecute(CommonResponse<TempObject> result) {
			handleUnsubscribeResult(result);
		}
		
		protected void handleUnsubscribeResult(CommonResponse<TempObject> result) {
			hideNetLoadingProgressDialog();
			if(result != null){
				if (result.isSuccess()==true) {// 取消订阅
					showCusToast("取消订阅成功");
					// Mirrors the subscribe path: the count goes down by one and the switch is
					// redrawn as off.
					subscribedCount--;
					subscription.setChecked(0);
					adapter.notifyDataSetChanged();
				} else {
					showCusToast(result.getErrorInfo());
				}
			}else{
				showCusToast("取消订阅失败，请稍候再试");
			}
		}
	}
	
	public void showSubscriptionDialog() {
		// AppSettings decides whether the intro has already been shown, so this method does
		// nothing on later visits.
		AppSettings settings = AppSettings.getInstance(context);
		// The dialog is built and shown only while isSubscribeTipShown() returns false.
		if (! settings.isSubscribeTipShown()) {
			View v1 = LayoutInflater.from(context).inflate(R.layout.dialog_subscription_view, null);
			// The dialog uses a theme without an action bar, and its content comes from the
			// inflated layout.
			final Dialog d1 = new Dialog(context, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar);
			d1.setContentView(v1);
			Button dismissButton = (Button) v1.findViewById(R.id.btn_close);
			if (dismissButton != null) {
				dismissButton.setOnClickListener(new SubscriptionDismissListener(this, d1));
			}
			Button ruleButton = (Button) v1.findViewById(R.id.btn_rule);
			if (ruleButton != null) {
				ruleButton.setOnClickListener(new SubscriptionHelpButtonListener(this));
			}
			// SubscriptionDialogDismissListener runs however the dialog closes, whether through
			// the close button or otherwise.
			d1.setOnDismissListener(new SubscriptionDialogDismissListener(this));

			Window w = d1.getWindow();
			WindowManager.LayoutParams lp = w.getAttributes();
			// A transparent window background lets the layout's own background show, dimmed by 0.5
			// behind it through FLAG_DIM_BEHIND.
			w.setBackgroundDrawableResource(R.color.transparent);
			lp.gravity = Gravity.CENTER ;
			lp.dimAmount = 0.5f;
			lp.windowAnimations = android.R.style.Animation_InputMethod;
			w.setAttributes(lp);
			w.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			// This call replaces the animation style set in lp above, so Animation_Translucent is
			// the one used.
			w.setWindowAnimations(android.R.style.Animation_Translucent);
			d1.show();
		}
	}

}
