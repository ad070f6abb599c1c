/*
 * Builds the news screen: a ViewPager over seven child pages, tab views that jump to fixed
 * indexes, a sliding cursor and a treasure box overlay. NewsPageChangeListener, NewsHandler and
 * the Treasure helper classes read and write this fragment's package-private fields directly. The
 * box is shown only while page 1 is current. Page changes and onResume call refreshTreasure, which
 * hides the box, re-shows it, or starts TreasureRefreshThread. A delayed message 0 on handler
 * brings the box back after the fetched keep time. onCreateView must fill the fragment list before
 * the pager adapter is attached.
 */
package me.gold.day.android.ui.fragment.news;

import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.calrenor.day.dao.UserInfoDao;
import cn.calrenor.day.entity.Treasure;
import cn.calrenor.day.entity.response.CommonResponse;
import cn.calrenor.day.res.R;

import java.util.ArrayList;
import java.util.List;

import me.gold.day.android.base.BaseFragment;
import me.gold.day.android.tools.StatisticsUtil;
import me.gold.day.android.ui.fragment.StrategyFragment;
import me.gold.day.android.ui.fragment.news.live.ZixunNewsFragment;
import me.gold.day.android.ui.liveroom.common.LogUtil;

/**
 * Hosts the news pages in one ViewPager: index 0 MacroHotNewsFragment, 1 CallListFragment, 2
 * DataForecastFragment, then 3 GlobalNewsFragment, 4 HotNewsFragment, 5 ZixunNewsFragment and 6
 * StrategyFragment. Tab clicks, the page listener and the treasure box logic all rely on this
 * order.
 */
public class NewsFragment extends BaseFragment implements View.OnClickListener {
    public final static String TAG = "MNewsFragment";

    ViewPager viewPager;
    ImageView cursor;

    private LinearLayout mainNewsTab;
    private LinearLayout forecastTab;
    private LinearLayout callListTab;

    private NewsPagerAdapter adapter;

    /**
     * Child pages in pager order. The adapter reads this list directly, and the page listener
     * divides the screen width by its size to get the cursor width.
     */
    List<Fragment> fragments = new ArrayList<Fragment>();
    /**
     * The label currently marked selected. Only pages 0 to 2 have labels (tab1 to tab3), so
     * selecting pages 3 to 6 leaves none of them selected.
     */
    TextView selectedTab = null;
    TextView tab1 = null;
    TextView tab2 = null;
    TextView tab3 = null;
    /**
     * Written by the page listener when page 0 or 2 is selected, and read by selectTargetPage.
     */
    int targetPage = 0;

    View rootView = null;
    private TreasureStateListener treasureListener = null;

    /**
     * Page the cursor animation starts from; the page listener updates it on each change.
     */
    int currentPage = 0;

    private ViewPager.OnPageChangeListener pageChangeListener = new NewsPageChangeListener(this) ;

	/**
	 * Message 0 on this handler re-shows the treasure box. TreasureRefreshThread sends it delayed,
	 * and it is removed on close, on a successful open and in onDestroy.
	 */
	Handler handler = new NewsHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On re-creation after a saved state, the "isHidden" flag from onSaveInstanceState is read
        // back, and the fragment hides itself again if it was hidden.
        if (savedInstanceState != null) {
            LogUtil.logError(TAG, "onSaveInstanceState != null");
            boolean isSupportHidden = savedInstanceState
                    .getBoolean("isHidden");
            // Note : 仅适用于V4包的Fragment
            if (isSupportHidden) {
                LogUtil.logError(TAG, "onSaveInstanceState != null && isHidden == true");
                getFragmentManager().beginTransaction().hide(this).commit();
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        LogUtil.logError(TAG, "onSaveInstanceState");
        outState.putBoolean("isHidden", isHidden());
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_my_news, null);
		// The list must be filled before initViews attaches the adapter. initViews must set
		// viewPager before showCallListIfNeeded can switch pages.
		setupFragments();
		initViews(rootView);
		bindTreasure(rootView);
		showCallListIfNeeded();		
		View titleBar = rootView.findViewById(R.id.titleBar);
		if(titleBar != null){
			titleBar.setVisibility(View.GONE);
		}
		return rootView;
	}

    public void setupFragments(){
        fragments.clear();
        fragments.add(new MacroHotNewsFragment());
        CallListFragment callFrag = new CallListFragment();
        callFrag.setHost(this);
        fragments.add(callFrag);
        fragments.add(new DataForecastFragment());
        // The other news lists follow the three pages above, so their indexes stay as they are.
        fragments.add(new GlobalNewsFragment());
        fragments.add(HotNewsFragment.newInstance(new Bundle()));
        fragments.add(new ZixunNewsFragment());
        fragments.add(new StrategyFragment());
    }

	public void showCallListIfNeeded(){
		// Any non-empty "call_list" extra on the host activity's intent opens the pager on page 1.
		String callListId = getActivity().getIntent().getStringExtra("call_list");
		if(viewPager!=null && !TextUtils.isEmpty(callListId)){
			viewPager.setCurrentItem(1);
		}
	}

    public void initViews(View rootView) {
        TextView tvTitle = (TextView) rootView.findViewById(R.id.tv_title);
		if(tvTitle != null){
			tvTitle.setText(getResources().getString(R.string.tab_main_news));
		}
        viewPager = (ViewPager) rootView.findViewById(R.id.viewPager);
        cursor = (ImageView) rootView.findViewById(R.id.cursor);
        adapter = new NewsPagerAdapter(getFragmentManager(), TAG);
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(pageChangeListener);
        // A limit of 2 keeps the first three pages alive together, so switching among their tabs
        // does not recreate them.
        viewPager.setOffscreenPageLimit(2);
        // Starts the cursor at offset zero; later moves are TranslateAnimations in the page
        // listener.
        resetCursor();

        mainNewsTab = (LinearLayout) rootView.findViewById(R.id.main_news);
        forecastTab = (LinearLayout) rootView.findViewById(R.id.forecast_data);
        callListTab = (LinearLayout) rootView.findViewById(R.id.call_list);

        tab1 = (TextView) rootView.findViewById(R.id.tab1tv);
        if (tab1 != null) {
            selectedTab = tab1;
            selectedTab.setSelected(true);
        }
        tab2 = (TextView) rootView.findViewById(R.id.tab2tv);
        tab3 = (TextView) rootView.findViewById(R.id.tab3tv);

        mainNewsTab.setOnClickListener(this);
        forecastTab.setOnClickListener(this);
        callListTab.setOnClickListener(this);
        rootView.findViewById(R.id.global_news_tab).setOnClickListener(this);
        rootView.findViewById(R.id.hot_news_tab).setOnClickListener(this);
        rootView.findViewById(R.id.zixun_news_tab).setOnClickListener(this);
        rootView.findViewById(R.id.strategy_tab).setOnClickListener(this);
		StatisticsUtil.trackEventWithLabel(getActivity(), "page_news", "main_news_0");
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    @Override
    public void onClick(View v) {
        int resId = v.getId();
        // Each tab id maps to a fixed pager index. The forecast tab goes to 2 and the call list
        // tab to 1, following the page order rather than the order of the tab fields.
        if (resId == R.id.main_news) {
            viewPager.setCurrentItem(0);
        } else if (resId == R.id.forecast_data) {
            viewPager.setCurrentItem(2);
        } else if (resId == R.id.call_list) {
            viewPager.setCurrentItem(1);
        } else if (resId == R.id.global_news_tab) {
            viewPager.setCurrentItem(3);
        } else if (resId == R.id.hot_news_tab) {
            viewPager.setCurrentItem(4);
        } else if (resId == R.id.zixun_news_tab) {
            viewPager.setCurrentItem(5);
        } else if (resId == R.id.strategy_tab) {
            viewPager.setCurrentItem(6);
        }
    }

    private void resetCursor(){
        Matrix matrix = new Matrix();
        matrix.postTranslate(0, 0);
        cursor.setImageMatrix(matrix);
    }

    public TreasureStateListener getTreasureListener() {
        return treasureListener;
    }

    public void setTreasureListener(TreasureStateListener treasureListener) {
        this.treasureListener = treasureListener;
    }

    public void selectTargetPage(int targetPage){
        if(viewPager != null){
            viewPager.setCurrentItem(this.targetPage);
        }
    }

    /**
     * Asks the call list page at index 1 to reload. The instanceof check avoids a cast error if
     * another page sits at that index.
     */
    public void refreshTabFragment(){
        if(viewPager != null){
            if(fragments != null){
                Fragment fragment = fragments.get(1);
                if(fragment instanceof CallListFragment){
                    CallListFragment callListFragment = (CallListFragment) fragment;
                    callListFragment.autoRefresh();
                }
            }

        }

    }

    /**
     * If show is true and the box is already visible, only the spin animation restarts. Otherwise
     * the box's visibility is set from show, and the animation starts only when showing.
     */
    void showTreasure(View rootView, boolean show) {
        View treasureView = rootView.findViewById(R.id.treasureView);
        if (treasureView != null) {
            // The rotation is loaded on every call, so each show starts a fresh animation.
            Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.roate);
            View imageView = treasureView.findViewById(R.id.treasure_image);
            if (show && treasureView.getVisibility() == View.VISIBLE) {
                if (imageView != null) {
                    imageView.clearAnimation();
                    imageView.startAnimation(animation);
                }
            } else {
                if (show) {
                    treasureView.setVisibility(View.VISIBLE);
                }else{
                	treasureView.setVisibility(View.GONE);
                }
                if (imageView != null && show) {
                    imageView.clearAnimation();
                    imageView.startAnimation(animation);
                }
            }
        }

    }

	/**
	 * Hooks the tap on the image to claiming a treasure and the close button to dismissing the
	 * box. The close listener also receives the image so it can stop the spin.
	 */
	void bindTreasure(View rootView) {
		View treasureView = rootView.findViewById(R.id.treasureView);
		if (treasureView != null) {
			View imageView = treasureView.findViewById(R.id.treasure_image);
			View closeView = treasureView.findViewById(R.id.treasure_close);
			if (imageView != null) {
				imageView.setOnClickListener(new TreasureOpenListener(this, treasureView, imageView));
			}
			if (closeView != null) {
				closeView.setOnClickListener(new TreasureCloseListener(this, treasureView, imageView));
			}
		}

	}

	/**
	 * Without stored user info, or when fromTreasure is false, the box is hidden. With
	 * fromTreasure true, a pending message 0 leaves things as they are, and a visible box gets its
	 * animation restarted. A cached successful response whose result is true shows the box.
	 * Otherwise a background fetch starts.
	 */
	public void refreshTreasure(boolean fromTreasure) {
		View treasureView = rootView.findViewById(R.id.treasureView);
		if (treasureView != null) {
			UserInfoDao userInfoDao = new UserInfoDao(getActivity());
			if (!userInfoDao.hasUserInfo()) {
				showTreasure(rootView, false);
			} else if (fromTreasure) {
				// A pending message means the box is already scheduled to reappear
				if (handler.hasMessages(0)) {
					return;
				}
				if (treasureView.getVisibility() == View.VISIBLE) {
					showTreasure(rootView, true);
				} else if (treasureResponse != null && treasureResponse.isSuccess() && treasureResponse.getData() != null
						&& treasureResponse.getData().isResult()) {
					showTreasure(rootView, true);
				} else {
					// The thread does not show the box itself. On a positive result it posts
					// message 0 after the keep time, and NewsHandler shows the box then if page 1
					// is still current.
					TreasureRefreshThread refreshThread = new TreasureRefreshThread(this);
					refreshThread.start();
				}
			} else {
				showTreasure(rootView, false);
			}
		}

	}

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.logError(TAG, "onResume");
        // Resuming re-checks the box for the current page; only page 1 with user info can lead to
        // it being shown.
        if (viewPager.getCurrentItem() == 1) {
            UserInfoDao userInfoDao = new UserInfoDao(getActivity());
            if (!userInfoDao.hasUserInfo()) {
                refreshTreasure(false);
            } else {
                refreshTreasure(true);
            }
        } else {
            refreshTreasure(false);
        }
    }
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops a pending re-show so no message is handled after the fragment is destroyed.
		handler.removeMessages(0);
	}

	public interface TreasureStateListener {
		void onTreasureStateChanged(boolean withTreasure);
	}

	/**
	 * Last fetched treasure state; null means none has been fetched or the last one was used up by
	 * a close or a dialog.
	 */
	CommonResponse<Treasure> treasureResponse = null;

	/**
	 * getItem returns the existing instances from the shared list instead of creating new ones.
	 * setFragments replaces the list contents and notifies the pager.
	 */
	class NewsPagerAdapter extends FragmentPagerAdapter {
        public NewsPagerAdapter(FragmentManager fm, String tag) {
            super(fm);
        }

        public void setFragments(List<Fragment> fragments) {
            NewsFragment.this.fragments.clear();
            if (fragments != null) {
                NewsFragment.this.fragments.addAll(fragments);
            }
            notifyDataSetChanged();
        }

        @Override
        public Fragment getItem(int i) {
            Fragment fragment = fragments.get(i) ;
            return fragment;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return super.instantiateItem(container, position);
        }
    }
}
