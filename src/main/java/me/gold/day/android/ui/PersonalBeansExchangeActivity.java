/*
 * Runs the gold-bean exchange centre, with a ViewPager of two fragments: a gift list and an
 * exchange history, switched by two tabs. On create it loads the user's bean balance in the
 * background and shows it on the first tab. When the gift fragment reports a selection through the
 * GiftSelectionListener callback, the activity checks the balance and the in-progress flag, then
 * opens a confirm dialog. ExchangeTask posts an exchange, then subtracts giftCost from the balance
 * on success and always resets giftCost to zero. beansBalance, submitting and giftCost are shared
 * between the callback and both tasks.
 */
package me.gold.day.android.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.calrenor.day.config.AppSettings;
import cn.calrenor.day.dao.UserInfoDao;
import cn.calrenor.day.entity.response.CommonApiResult;
import cn.calrenor.day.entity.trude.BeansGift;
import cn.calrenor.day.entity.trude.UserInfo;
import cn.calrenor.day.format.DensityUtil;
import cn.calrenor.day.res.R;

import java.util.ArrayList;
import java.util.List;

import me.gold.day.android.base.BaseActivity;
import me.gold.day.android.service.UserService;
import me.gold.day.android.tools.DialogUtils;
import me.gold.day.android.tools.StatisticsUtil;
import me.gold.day.android.ui.fragment.BeansExchangeFragment;
import me.gold.day.android.ui.fragment.BeansExchangeHistoryFragment;

/**
 * 金豆兑换中心
 * @ClassName: PersonalBeansExchangeActivity 
 * @Description: 金豆兑换中心
 *
 */
public class PersonalBeansExchangeActivity extends BaseActivity implements View.OnClickListener
	,BeansExchangeFragment.GiftSelectionListener
{
	public static final String TAG = "PersonalBeansExchangeActivity";
	
	/** 上下文 */
	Context context;
	/** fragment集合*/
	List<Fragment> fragments = new ArrayList<Fragment>();
	/** viewpager适配器 */
	private TabPagerAdapter pagerAdapter;
	/** 可滑动的页面控件 */
	ViewPager viewPager;
	/** 可滑动的页面游标 */
	ImageView cursorImage;
	/** 当前选中的tab */
	TextView selectedTab = null;
	/** 积分标签 */
	TextView beansTabText = null;
	/** 兑换历史标签 */
	TextView historyTabText = null;
	/** 获取当前屏幕的宽度 */
	int screenWidth = 0;
	
	/** tab点击事件监听 */
	private LinearLayout giftsTab;
	private LinearLayout historyTab;
	
	/** 金豆数， -100表示未获得用户积分 */
	private int beansBalance = -100;
	
	/** 兑换成功后扣除的金豆数 */
	int giftCost = 0;
	/** 是否正在提交兑换 */
    private boolean submitting = false;
    int pendingCount = 0;
    
    /** 可滑动控件的页面变化监听 */
    private ViewPager.OnPageChangeListener pageChangeListener = new BeansExchangePageChangeListener(this);
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_beans_exchange);
		
		this.context = PersonalBeansExchangeActivity.this;
		this.screenWidth = DensityUtil.getScreenWidth(this);
		
		// The fragments list must be filled before initViews, because setAdapter makes the adapter
		// read the list's size through getCount.
		initFragments();
		initViews();
		
		// 加载用户金豆
		new LoadBeansTask().execute();
	}
	
	/**
	 * 初始化fragment
	 */
	public void initFragments() {
		BeansExchangeFragment fragment1 = new BeansExchangeFragment();
		fragment1.setCallback(this);
		fragments.add(fragment1);
		fragments.add(new BeansExchangeHistoryFragment());
	}
	
	/**
	 * 初始化控件
	 */
	public void initViews() {
		
		setAppCommonTitle("兑换中心");
		
		ImageView introduceImg = (ImageView)findViewById(R.id.beans_introduce_img);
		if (introduceImg != null) {
			introduceImg.setOnClickListener(this);
		}
		
		// 实例化viewpager和滑动游标
		viewPager = (ViewPager)findViewById(R.id.viewPager);
		cursorImage = (ImageView)findViewById(R.id.cursor);
		
		// The adapter owns no list of its own; it reads and writes the activity's fragments field,
		// so page 0 is the gift list and page 1 is the history.
		pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), TAG);
		viewPager.setAdapter(pagerAdapter);
		// The listener was built at field initialization with this activity, before onCreate ran.
		viewPager.setOnPageChangeListener(pageChangeListener);
		
		initCursor();
		
		giftsTab = (LinearLayout)findViewById(R.id.beans_gifts);
		historyTab = (LinearLayout)findViewById(R.id.exchange_history);
		
		beansTabText = (TextView)findViewById(R.id.tab1tv);
		if (beansTabText != null) {
			// The beans tab starts out marked selected, which matches page 0 being shown first.
			selectedTab = beansTabText;
			selectedTab.setSelected(true);
		}
		
		historyTabText = (TextView)findViewById(R.id.tab2tv);
		
		giftsTab.setOnClickListener(this);
		historyTab.setOnClickListener(this);
		
		StatisticsUtil.trackEventWithLabel(context, "page_beans_exchange", "exchange_list");
		
	}


	@Override
	public void onClick(View v) {
		int id = v.getId();

		// The two tab layouts map to fixed page indices 0 and 1, in the same order that
		// initFragments adds the fragments.
		if (id == R.id.beans_gifts) {
			viewPager.setCurrentItem(0);
		} else if (id == R.id.exchange_history) {
			viewPager.setCurrentItem(1);
		} else if (id == R.id.beans_introduce_img) {
			Intent intent = new Intent(context, WebActivity.class);
			
			// The help page address depends on the online-server setting, and WebActivity receives
			// it through the "url" and "title" extras.
			if (AppSettings.getInstance(context).isOnlineServer()) {
				intent.putExtra("url", "http://mobile.app.example/jindou");
			} else {
				intent.putExtra("url", "http://mobile.app.example/jdp");
			}
			
			intent.putExtra("title", "何为金豆");
			
			startActivity(intent);
		}
	}
	
	/**
	 * 初始化滑动游标
	 */
	private void initCursor() {
		Matrix matrix = new Matrix();
		int startX = 0;
		int endX = 0;
		// Translates by zero on both axes, so the cursor matrix is the identity and the cursor
		// starts unshifted.
		matrix.postTranslate(startX, endX);
		cursorImage.setImageMatrix(matrix);
	}
	
	/**
	 * 加载金豆
	 */
	class LoadBeansTask extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {

			// Runs off the UI thread; the stored user is read first because the balance request is
			// made for that user.
			UserInfo userInfo = new UserInfoDao(context).getUserInfo();
	    	
	    	String result = new UserService(context).getPointBalance(userInfo);
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			showBeans(result);
		}
		
		/**
		 * 显示金豆
		 * @param result
		 */
		protected void showBeans(String result) {
			// A null or empty result leaves both the tab text and beansBalance unchanged. For
			// "120", the tab shows "金豆 120" and the balance becomes 120. For "abc", the tab shows
			// "金豆 abc" but parsing fails, so the balance stays at its earlier value, such as -100.
			if (!TextUtils.isEmpty(result)) {
				
				if (beansTabText != null) {
					beansTabText.setText("金豆 " + result);
				}
				
				try {
					beansBalance = Integer.parseInt(result);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * viewpage适配器
	 */
	class TabPagerAdapter extends FragmentPagerAdapter {

		public TabPagerAdapter(FragmentManager fm, String TAG) {
			super(fm);
		}

		/**
		 * Clears and refills the activity's shared fragments list in place, then tells the pager
		 * that the data changed. A null list leaves it empty.
		 */
		public void setFragments(List<Fragment> list) {
			fragments.clear();
			if (list != null) {
				fragments.addAll(list);
			}
			notifyDataSetChanged();
		}

		/**
		 * 得到item
		 */
		@Override
		public Fragment getItem(int i) {
			return fragments.get(i);
		}

		/**
		 * 得到item的个数
		 */
		@Override
		public int getCount() {
			return fragments.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {

			return super.instantiateItem(container, position);
		}
	}
	
	@Override
	public void onGiftSelected(BeansGift selectedGift) {
		if (selectedGift != null) {
			// A negative balance means it was never loaded, since it starts at -100. With a
			// balance of 30 and a cost of 50, the shortage dialog opens instead. With a balance of
			// 50 and a cost of 50, the check passes, because the comparison is strict.
			if (beansBalance < 0) {
				showCusToast("获取用户积分失败！");
			} else if (beansBalance < selectedGift.getGiftCost()) {
				DialogUtils.createBeansShortageDialog(context).show();
			} else {
				
				// Blocks a second confirmation while an exchange is in flight. The flag is raised
				// in ExchangeTask and cleared in onExchangeDone.
				if (submitting) {
					showCusToast("正在提交，请稍候再试！");
				} else {
					String beansCostStr = selectedGift.getGiftCost() + "";
					
					String message = "兑换" + selectedGift.getGiftName() + "将花费" + beansCostStr + "金豆";
					// Finds the last occurrence of the cost digits to color them; for a gift
					// named X costing 50 the message is "兑换X将花费50金豆", costIndex is 6 and the span
					// covers indices 6 to 8, exclusive.
					int costIndex = message.lastIndexOf(beansCostStr);
					SpannableString spannable = new SpannableString(message);
					spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.app_common_selected))
							,costIndex, costIndex + beansCostStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
					
					// The confirm button is handled by ExchangeGiftConfirmListener, which gets
					// this activity and the gift. Cancel has no listener.
					Dialog dialog = DialogUtils.createConfirmDialog(context, "提示消息"
							, spannable
							, "确定"
							, "取消"
							, new ExchangeGiftConfirmListener(this, selectedGift)
							, null
							);
					
					dialog.show();
				}
			}
		}
	}
	
	class ExchangeTask extends AsyncTask<BeansGift, Void, CommonApiResult> {

		@Override
		protected CommonApiResult doInBackground(BeansGift... params) {
			// Raised here rather than in onPreExecute, so it is set only once the background work
			// starts.
			submitting = true;
			
			UserInfo userInfo = new UserInfoDao(context).getUserInfo();

			CommonApiResult result = new UserService(context).exchangeGift(userInfo, params[0]);
			return result;
		}
		
		@Override
		protected void onPreExecute() {
			showNetLoadingProgressDialog("正在提交.....");
		}

		@Override
		protected void onPostExecute(CommonApiResult result) {
			onExchangeDone(result);
		}
		
		/**
		 * Hides the progress dialog and clears the flag before inspecting the result, so the UI
		 * unlocks whether the exchange succeeded, failed or returned null.
		 */
		protected void onExchangeDone(CommonApiResult result) {
			hideNetLoadingProgressDialog();
			
			submitting = false;
			
			if (result != null) {
				// The balance is updated locally without reloading it. With 200 beans and giftCost
				// 50, the tab shows "金豆 150".
				if (result.isSuccess()) {
					showCusToast("兑换成功！请等待客服联系！");
					
					//更新用户积分
					beansBalance = beansBalance - giftCost;
					if (beansTabText != null) {
						beansTabText.setText("金豆 " + beansBalance);
					}
					
				} else {
					showCusToast(result.getErrorInfo());
				}
			} else {
				// A null result means the request produced no response, and it is reported with a
				// generic failure toast.
				showCusToast("提交失败");
			}
			
			// 重置提交的积分
			giftCost = 0;
		}
	}
}
