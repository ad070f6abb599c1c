/*
 * Shows an analyst's profile page with a follow button and two tabs for the analyst's trades and
 * profit. onCreate inflates the layout, binds views through initViews, then starts
 * LoadAnalystInfoTask. refreshViews and updateFollowButton fill the header from the shared
 * analystInfo field. Following is a chain of two tasks: FollowCheckTask reads the user's point
 * balance, and only a balance of at least MIN_OK_CODE starts FollowAnalystTask, which subscribes
 * to the analyst and marks the button as followed. showTab swaps the content fragment, but only
 * once analystInfo is set.
 */
package me.gold.day.android.ui;

import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.calrenor.day.dao.UserInfoDao;
import cn.calrenor.day.entity.AnalystInfo;
import cn.calrenor.day.entity.TempObject;
import cn.calrenor.day.entity.response.CommonResponse;
import cn.calrenor.day.model.ResourceIds;

import com.nostra13.universalimageloader.core.ImageLoader;

import me.gold.day.android.base.BaseActivity;
import me.gold.day.android.image.ImageOptions;
import me.gold.day.android.pulltorefresh.PullToRefreshListView;
import me.gold.day.android.service.UserService;
import me.gold.day.android.tools.DialogUtils;
import me.gold.day.android.ui.fragment.FollowPositionFragment;
import me.gold.day.android.ui.fragment.FollowProfitFragment;
import me.gold.day.android.ui.fragment.HomeFragment2;
import me.gold.day.android.ui.liveroom.util.StringUtils;
import me.gold.day.android.view.CircleImageView;

public class FollowDetailActivity extends BaseActivity {

    public static String TAG = "FollowDetailActivity";
    FollowDetailActivity self = this;
    TextView titleView;
    TextView subtitleView;
    TextView hotView;
    TextView followButton;
    CircleImageView avatarView = null;
    View progressView = null;
    View shouyiTab;
    View chicangTab;
    View selectedTab;
    AnalystInfo analystInfo = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.LayoutRes.act_follow_detail);
        initViews();
        loadAnalystInfo();
    }

    /**
     * Does nothing until analystInfo is non-null, so it has to run after the profile has loaded.
     */
    void refreshViews() {
        if (analystInfo != null) {
            titleView.setText(analystInfo.getNickName());
            subtitleView.setText("认证资格 " + StringUtils.valueOrDefault(analystInfo.getTypeStr(), ""));
            hotView.setText(StringUtils.valueOrDefault(analystInfo.getNumber(), "--"));
            ImageLoader.getInstance().displayImage(analystInfo.getAvatarPic(), avatarView,
                    ImageOptions.createOptions(self, ResourceIds.DrawableRes.me_icon_person));

            updateFollowButton();

            View catIcon = findViewById(ResourceIds.IdRes.icon_cattle_attest);
            // The certification icon is made visible only for type 2. Nothing here hides it again,
            // so a later refresh with another type leaves it showing.
            if (catIcon != null && analystInfo.getType() == 2) {
                catIcon.setVisibility(View.VISIBLE);
            }
        }
    }

    public AnalystInfo getAnalystInfo() {
        return analystInfo;
    }

    public void setAnalystInfo(AnalystInfo analystInfo) {
        this.analystInfo = analystInfo;
    }

    /**
     * Binds the header views and the two tabs, and marks the profit tab as the initial selection
     * that showTab later moves away from.
     */
    void initViews() {
        setAppCommonTitle("大神主页");
        titleView = (TextView) findViewById(ResourceIds.IdRes.followtitle_tv);
        subtitleView = (TextView) findViewById(ResourceIds.IdRes.subtitle_tv);
        hotView = (TextView) findViewById(ResourceIds.IdRes.hot_tv);
        followButton = (TextView) findViewById(ResourceIds.IdRes.follow_tv);
        avatarView = (CircleImageView) findViewById(ResourceIds.IdRes.user_icon);
        progressView = findViewById(ResourceIds.IdRes.appprogressView);

        shouyiTab = findViewById(ResourceIds.IdRes.product_tab_shouyi);
        chicangTab = findViewById(ResourceIds.IdRes.product_tab_chicang);
        if (shouyiTab != null) {
            selectedTab = shouyiTab;
        }
        selectedTab.setSelected(true);

        TextView buttonSubmit = (TextView) findViewById(ResourceIds.IdRes.btn_submit);
        if (buttonSubmit != null) {
            // Underlines the submit text so it reads as a link.
            buttonSubmit.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
            buttonSubmit.setOnClickListener(new SubmitClickListener(this));
        }

        shouyiTab.setOnClickListener(new ShouyiTabClickListener(this));
        chicangTab.setOnClickListener(new ChicangTabClickListener(this));
    }

    /**
     * Runs the subscription call off the UI thread. Its own analystInfo field shadows the
     * activity's field and holds whatever object the caller passed in.
     */
    class FollowAnalystTask extends AsyncTask<Void, Void, CommonResponse<TempObject>> {
        private AnalystInfo analystInfo = null;

        public FollowAnalystTask(AnalystInfo analystInfo) {
            this.analystInfo = analystInfo;
        }

        @Override
        protected CommonResponse<TempObject> doInBackground(Void... params) {
            UserService us = new UserService(self);
            UserInfoDao userInfoDao = new UserInfoDao(self);
            // Subscribes the stored user to the analyst with the constant 1, sending the analyst's
            // user id as a string.
            CommonResponse<TempObject> result = us.addSubscription(self, userInfoDao.getUserInfo(), 1, "" + analystInfo.getUserId());
            return result;
        }

        @Override
        protected void onPostExecute(CommonResponse<TempObject> result) {
            onFollowResult(result);
        }

        protected void onFollowResult(CommonResponse<TempObject> result) {
            if (result != null) {
                if (result.isSuccess()) {
                    showCusToast("跟单成功");
                    followButton.setText("已跟单");
                    followButton.setSelected(true);
                    // Sets subStatus to 1 on the task's object so that a later updateFollowButton
                    // on the same object shows it as followed. It also flags HomeFragment2 to
                    // reload.
                    analystInfo.setSubStatus(1);
                    HomeFragment2.needRefresh = true;
                    try {
                        // Triggers a refresh only if a pull-to-refresh list exists in this
                        // activity's layout. Any failure is printed and ignored, so the follow
                        // result stands.
                        PullToRefreshListView mPullRefreshListView = (PullToRefreshListView) findViewById(ResourceIds.IdRes.pull_refresh_list);
                        if (mPullRefreshListView != null)
                            mPullRefreshListView.doPullRefreshing(false, 0L);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    showCusToast(result.getErrorInfo());
                }
            } else {
                // A null response means the call produced nothing, and a generic failure toast is
                // shown.
                showCusToast("跟单失败，请稍候再试");
            }
        }
    }

    /**
     * Checks the point balance before following: it shows a loading dialog, fetches the balance as
     * a string, then decides whether to subscribe.
     */
    class FollowCheckTask extends AsyncTask<Void, Void, String> {
        private AnalystInfo analystInfo = null;

        public FollowCheckTask(AnalystInfo analystInfo) {
            this.analystInfo = analystInfo;
        }

        @Override
        protected void onPreExecute() {
            showNetLoadingProgressDialog("");
        }

        @Override
        protected String doInBackground(Void... params) {
            UserService us = new UserService(self);
            UserInfoDao userInfoDao = new UserInfoDao(self);
            String money = us.getPointBalance(userInfoDao.getUserInfo());
            return money;
        }

        @Override
        protected void onPostExecute(String result) {
            onCheckResult(result);
        }

        protected void onCheckResult(String result) {
            // Returns before touching the dialog or starting another task once the activity is
            // closing.
            if (isFinishing())
                return;
            hideNetLoadingProgressDialog();
            if (!TextUtils.isEmpty(result)) {
                try {
                    // For example, "999" shows the shortage dialog and "1000" starts
                    // FollowAnalystTask. A non-numeric string lands in the catch and only prints,
                    // with no toast.
                    int pointBalanced = Integer.parseInt(result);
                    //判断用户余额是否大于等于1000
                    if (pointBalanced < MIN_OK_CODE) {
                        DialogUtils.createBeansShortageDialog(self).show();
                    } else {
                        FollowAnalystTask t = new FollowAnalystTask(analystInfo);
                        t.execute(new Void[0]);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                showCusToast("跟单失败，请稍候再试");
            }
        }
    }

    /**
     * Selects a tab and, once the profile is loaded, shows its page: 持仓 lists the trades
     * (FollowPositionFragment), 收益 the profit statistics (FollowProfitFragment).
     */
    void showTab(View tab) {
        // Always moves the selection highlight, even when the fragment swap below is skipped
        // because the profile hasn't loaded.
        selectedTab.setSelected(false);
        selectedTab = tab;
        selectedTab.setSelected(true);
        if (analystInfo != null) {
            getSupportFragmentManager().beginTransaction().replace(ResourceIds.IdRes.follow_content,
                    tab == chicangTab ? new FollowPositionFragment() : new FollowProfitFragment()).commitAllowingStateLoss();
        }
    }

    void loadAnalystInfo() {
        new LoadAnalystInfoTask(this).execute(new Void[0]);
    }

    /**
     * subStatus 1 shows the followed state and 2 the unfollowed state; any other value leaves the
     * button text as it was. The tag and a fresh click listener are reset on every call.
     */
    void updateFollowButton() {
        if (analystInfo != null && followButton != null) {
            int subStatus = analystInfo.getSubStatus();
            if (subStatus == 1) {
                followButton.setText("已跟单");
                followButton.setSelected(true);
            } else if (subStatus == 2) {
                followButton.setText("跟单");
                followButton.setSelected(false);
            }
            followButton.setTag(analystInfo);
            followButton.setOnClickListener(new FollowClickListener(this));
        }
    }

    /**
     * Returns silently when the profile isn't loaded or no user info is stored, so the confirm
     * dialog appears only for a logged-in user viewing a loaded analyst.
     */
    void showCancelFollowDialog() {
        if (analystInfo == null) {
            return;
        }

        UserInfoDao userInfoDao = new UserInfoDao(self);
        if (!userInfoDao.hasUserInfo()) {
            return;
        }
        // The analyst's nickname goes into the message, with a fixed fallback word when it is
        // missing.
        String msg = "您确定要取消对" + StringUtils.valueOrDefault(analystInfo.getNickName(), "大神") + "的跟单？";
        DialogUtils.createConfirmDialog(self, "提示信息", msg, "确定", "取消", new CancelSubscriptionClickListener(this), null).show();
    }

    //最小购买点券金额
    public static final int MIN_OK_CODE = 1000;
}
