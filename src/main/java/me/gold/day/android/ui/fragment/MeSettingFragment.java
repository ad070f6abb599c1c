/*
 * Builds the "me" tab hosted by MainActivity: a profile header, a daily sign-in button, and rows
 * that open other screens, log out, show a feedback dialog or start an adviser lookup.
 * onCreateView inflates the layout, and initViews attaches this fragment as click listener to the
 * rows it finds; onClick then dispatches on the view id. onResume refreshes the header and the
 * sign-in state from the stored user record, so logins and logouts made elsewhere show when the
 * tab returns. Sign-in state is shared through a preference key built from the user id: SignInTask
 * writes it, and initViews and onResume read it. The small listener classes for logout, download
 * and feedback hold this fragment and call back into openQqChat and showMessage.
 */
package me.gold.day.android.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.calrenor.day.config.AppSettings;
import cn.calrenor.day.dao.UserInfoDao;
import cn.calrenor.day.entity.response.CommonApiResult;
import cn.calrenor.day.entity.trude.UserInfo;
import cn.calrenor.day.format.DensityUtil;
import cn.calrenor.day.model.ResourceIds;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import me.gold.day.android.base.BaseActivity;
import me.gold.day.android.base.BaseFragment;
import me.gold.day.android.helper.ServiceNumberManager;
import me.gold.day.android.entity.ServiceNumber;
import me.gold.day.android.service.UserService;
import me.gold.day.android.task.AdviserInfoTask;
import me.gold.day.android.tools.DialogUtils;
import me.gold.day.android.tools.StatisticsReporter;
import me.gold.day.android.tools.StatisticsUtil;
import me.gold.day.android.ui.AboutUsActivity;
import me.gold.day.android.ui.LawActivity;
import me.gold.day.android.ui.LoginActivity;
import me.gold.day.android.ui.MainActivity;
import me.gold.day.android.ui.PersonalBeansExchangeActivity;
import me.gold.day.android.ui.PersonalCattleActivity;
import me.gold.day.android.ui.PersonalCenterActivity;
import me.gold.day.android.ui.PersonalChooseExchangeActivity;
import me.gold.day.android.ui.PersonalSubscriptionActivity;
import me.gold.day.android.ui.ProActivity;
import me.gold.day.android.ui.SettingActivity;
import me.gold.day.android.ui.WebActivity;
import me.gold.day.android.ui.liveroom.common.LogUtil;
import me.gold.day.android.ui.liveroom.common.PrefsUtil;
import me.gold.day.android.ui.liveroom.util.PhoneValidator;
import me.gold.day.android.ui.liveroom.util.StringUtils;
import me.gold.day.android.view.CircleImageView;

/**
 * 我
 */
public class MeSettingFragment extends BaseFragment implements View.OnClickListener {
    public static final String TAG = "MeSettingFragment";

    /**
     * Package-visible. onResume fills it with the user's head image, or with the default person
     * icon when logged out; a click opens login or the personal center.
     */
    CircleImageView avatarView;

    /**
     * Shown only while no user is stored. initViews and onResume use it without a null check, so
     * the layout must contain loginBtn.
     */
    private Button loginButton;

    private TextView usernameView;

    /**
     * The tag, "not_registration" or "already_registration", decides in onClick whether a
     * SignInTask starts; the text only mirrors it.
     */
    private Button registerButton;
    /**
     * Set in onAttach; SignInTask and the cattle and warning branches use it instead of
     * getActivity().
     */
    private MainActivity mainActivity;

    /**
     * Taken from the ImageLoader singleton in onAttach and used by onResume to load the avatar.
     */
    private ImageLoader imageLoader;
    /**
     * Badge on the subscription row. It stays visible until opening subscriptions stores
     * subscriptionFlag as true.
     */
    private ImageView noticeFlag;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After a restore, the hidden flag saved by onSaveInstanceState is reapplied, so a
        // fragment that was hidden stays hidden after recreation.
        if (savedInstanceState != null) {
            LogUtil.logError(MeSettingFragment.TAG, "onSaveInstanceState != null");
            boolean isHidden = savedInstanceState.getBoolean("isHidden");
            if (isHidden == true) {
                LogUtil.logError(MeSettingFragment.TAG, "onSaveInstanceState != null && isHidden == true");
                FragmentTransaction ft = getFragmentManager().beginTransaction();
                ft.hide(this);
                ft.commit();
            }

        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        LogUtil.logError(MeSettingFragment.TAG, "onSaveInstanceState");
        // Pairs with onCreate: the current hidden state is saved under "isHidden".
        outState.putBoolean("isHidden", isHidden());
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a MainActivity; otherwise the cast throws ClassCastException.
        this.mainActivity = (MainActivity) activity;
        imageLoader = ImageLoader.getInstance();

    }

    public MeSettingFragment() {

    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A null parent means the container's layout params are not applied to the root view.
        View view = inflater.inflate(ResourceIds.LayoutRes.fragment_me, null);

        initViews(view);
        // onViewsReady is an empty hook here, called after every view has been looked up.
        onViewsReady();

        return view;
    }

    /**
     * Each row gets this fragment as listener only when findViewById returns it, so a layout
     * without some rows still works; loginButton is the exception. This method also sets an
     * initial sign-in state, which onResume recomputes right after.
     */
    public void initViews(View view) {
        TextView txtTitle = (TextView) view.findViewById(ResourceIds.IdRes.tv_title);
        if (txtTitle != null)
            txtTitle.setText(getResources().getString(ResourceIds.StringRes.tab_main_me));

        Button btnSetting = (Button) view.findViewById(ResourceIds.IdRes.btn_setting);
        registerButton = (Button) view.findViewById(ResourceIds.IdRes.btn_registration);

        // 我的订阅
        RelativeLayout llUserSubscription = (RelativeLayout) view.findViewById(ResourceIds.IdRes.ll_user_subscription);

        // 积分兑换
        RelativeLayout llBeansExchange = (RelativeLayout) view.findViewById(ResourceIds.IdRes.ll_beans_exchange);

        // 产品介绍
        RelativeLayout llProductDes = (RelativeLayout) view.findViewById(ResourceIds.IdRes.ll_productdes);

        // 立即开户
        RelativeLayout llOpenAcount = (RelativeLayout) view.findViewById(ResourceIds.IdRes.ll_open_acount);

        // 意见反馈
        RelativeLayout llFeedBack = (RelativeLayout) view.findViewById(ResourceIds.IdRes.ll_feedback);
        //关于我们
        RelativeLayout llAboutUs = (RelativeLayout) view.findViewById(ResourceIds.IdRes.ll_aboutus);

        //下载交易软件
        RelativeLayout llDownloadApp = (RelativeLayout) view.findViewById(ResourceIds.IdRes.ll_downloadapp);
        //我的投顾
        RelativeLayout llPhoneHelp = (RelativeLayout) view.findViewById(ResourceIds.IdRes.ll_phonehelp);
        //大神
        RelativeLayout llCattle = (RelativeLayout) view.findViewById(ResourceIds.IdRes.ll_cattle);
        //风险声明
        RelativeLayout llWarning = (RelativeLayout) view.findViewById(ResourceIds.IdRes.ll_wraning);


        if (btnSetting != null)
            btnSetting.setOnClickListener(this);

        if (llUserSubscription != null)
            llUserSubscription.setOnClickListener(this);

        if (llBeansExchange != null)
            llBeansExchange.setOnClickListener(this);

        if (llProductDes != null)
            llProductDes.setOnClickListener(this);

        if (llOpenAcount != null)
            llOpenAcount.setOnClickListener(this);

        if (llFeedBack != null)
            llFeedBack.setOnClickListener(this);

        if (llAboutUs != null)
            llAboutUs.setOnClickListener(this);

        if (llDownloadApp != null) {
            llDownloadApp.setOnClickListener(this);
        }


        if (llPhoneHelp != null) {
            // The adviser row is shown when isInvestmentAdviser was never stored; only an explicit
            // false hides it and leaves it without a listener.
            if (AppSettings.getInstance(mainActivity).getBoolean("isInvestmentAdviser", true)) {
                llPhoneHelp.setVisibility(View.VISIBLE);
                llPhoneHelp.setOnClickListener(this);
            } else {
                llPhoneHelp.setVisibility(View.GONE);
            }
        }

        // The cattle row is hidden and gets no listener here, so setup in this method never routes
        // clicks to the ll_cattle branch.
        if (llCattle != null) {
            //大神关闭
            llCattle.setVisibility(View.GONE);
        }
        if (llWarning != null) {
            //风险声名
            llWarning.setOnClickListener(this);
        }

        // isAdded() is already true by the time onCreateView runs, so during normal creation the
        // download row ends up hidden, even though it got a listener above.
        if (isAdded()) {
            //隐藏下载软件
            if (llDownloadApp != null)
                llDownloadApp.setVisibility(View.GONE);
        }


        if (registerButton != null) {
            // Defaults to "not_registration", so a missing user or missing stamp leaves the button
            // able to start a sign-in.
            registerButton.setTag("not_registration");

            UserInfo userInfo = new UserInfoDao(mainActivity).getUserInfo();
            if (userInfo != null) {
                String key = "registration_time" + userInfo.getUserId();
                // 0 is both the default for an absent key and the "no stamp" marker; it skips the
                // day check entirely.
                long registrationTime = PrefsUtil.getLong(mainActivity, "user_info", key, 0L);
                if (registrationTime > 0) {
                    try {
                        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
                        // Both times are formatted as yyyyMMdd digits and parsed as longs, so the
                        // subtraction compares calendar days in the default time zone. Any earlier
                        // day gives a difference of at least 1 and resets the button to sign-in.
                        // Today gives 0, and a later day gives a negative value; both keep the
                        // signed state.
                        long lastRegistrationDay = Long.parseLong(format.format(new Date(registrationTime)));
                        long today = Long.parseLong(format.format(new Date(System.currentTimeMillis())));
                        if (today - lastRegistrationDay > 0) {
                            registerButton.setTag("not_registration");
                            registerButton.setText("签到");
                        } else {
                            registerButton.setTag("already_registration");
                            UserInfoDao mDao = new UserInfoDao(mainActivity);
                            // The tag changes either way, but the signed text is set only when a
                            // user record exists.
                            if (mDao.hasUserInfo()) {
                                registerButton.setText("已签");
                            }
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
            // The listener is attached whether or not a stamp was found.
            registerButton.setOnClickListener(this);
        }

        avatarView = (CircleImageView) view.findViewById(ResourceIds.IdRes.img_person);
        loginButton = (Button) view.findViewById(ResourceIds.IdRes.loginBtn);
        usernameView = (TextView) view.findViewById(ResourceIds.IdRes.username);
        noticeFlag = (ImageView) view.findViewById(ResourceIds.IdRes.notice_flag);
        // The badge shows while subscriptionFlag is false or unset; the subscription branch of
        // onClick sets it to true.
        if (this.noticeFlag != null && AppSettings.getInstance(getActivity()).getBoolean("subscriptionFlag", false) == false) {
            noticeFlag.setVisibility(View.VISIBLE);
        }

        if (avatarView != null) {
            avatarView.setOnClickListener(this);
        }
        if (usernameView != null) {
            usernameView.setOnClickListener(this);
        }
        loginButton.setOnClickListener(this);
    }

    public void onViewsReady() {

    }


    @Override
    public void onResume() {
        LogUtil.logError(MeSettingFragment.TAG, "onResume---");
        super.onResume();
        // The stored user is re-read on every resume. usernameView and avatarView are used here
        // without null checks, like loginButton.
        UserInfoDao mDao = new UserInfoDao(getActivity());
        if (mDao.hasUserInfo()) {
            UserInfo userInfo = mDao.getUserInfo();
            // The name falls back from nickname to user name, then to mobile, then to empty text,
            // with each step decided by StringUtils.valueOrDefault.
            usernameView.setText(StringUtils.valueOrDefault(userInfo.getNickName(), StringUtils.valueOrDefault(userInfo.getUserName(), StringUtils.valueOrDefault(userInfo.getMobile(), ""))));
            usernameView.setVisibility(View.VISIBLE);
            loginButton.setVisibility(View.GONE);

            if (registerButton != null) {
                // Re-evaluated on every resume so the state follows the current user and day.
                long registrationTime = PrefsUtil.getLong(getActivity(), "user_info", "registration_time" + userInfo.getUserId(), 0L);
                SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
                // Both sides are eight-digit yyyyMMdd strings, so string order matches day order.
                // A stamp from today or a later day counts as signed; an earlier stamp, or 0, does
                // not. The result agrees with the initViews check and replaces whatever it set.
                boolean signed = registrationTime > 0 && format.format(new Date(registrationTime)).compareTo(format.format(new Date(System.currentTimeMillis()))) >= 0;
                registerButton.setTag(signed ? "already_registration" : "not_registration");
                registerButton.setText(signed ? "已签" : "签到");
            }

            String imgPath = userInfo.getHeadUrl();
            if (!TextUtils.isEmpty(imgPath)) {
                // Only the first "3" in the whole URL is rewritten, and only when it comes after
                // an "avatar" that does not start the string. For example, "/img/avatar/u_3.jpg"
                // becomes "/img/avatar/u_4.jpg", while a path whose first "3" precedes "avatar" is
                // left as is.
                int index = imgPath.indexOf("avatar");
                int sizeIndex = imgPath.indexOf("3");
                if (index > 0 && sizeIndex > index) { // 替换小图图片
                    String s = imgPath.substring(sizeIndex, sizeIndex + 1);
                    imgPath = imgPath.replaceFirst(s, "4");
                }
                imageLoader.displayImage(imgPath, avatarView);
            }

        } else {

            // Logged out: the button goes back to sign-in, and tapping it opens LoginActivity
            // through onClick.
            if (registerButton != null) {
                registerButton.setText("签到");
                registerButton.setTag("not_registration");
            }
            avatarView.setImageResource(ResourceIds.DrawableRes.me_icon_person);
            loginButton.setVisibility(View.VISIBLE);
            usernameView.setVisibility(View.GONE);


        }
    }


    @Override
    public void onClick(View v) {

        // Only one branch of the if/else chain runs. Branches that need an account check the
        // stored user first and show a login dialog or open LoginActivity instead.
        int id = v.getId();
        if (id == ResourceIds.IdRes.loginBtn) { //用户登录或者注销
            UserInfoDao mDao = new UserInfoDao(getActivity());
            // The same button logs in or out depending on whether a user is stored. Logout happens
            // only when the confirm dialog's positive button reaches MeLogoutClickListener.
            if (mDao.hasUserInfo()) { //有登录信息，则注销
                android.content.DialogInterface.OnClickListener listener = new MeLogoutClickListener(this);
                Dialog mDialog = DialogUtils.createConfirmDialog(getActivity(), "提示信息", "确定退出该用户", "确定", "取消", listener, null);
                mDialog.show();
            } else { //没有登录信息，则登录
                StatisticsUtil.trackEventWithLabel(getActivity(), "page_me", "login_button_click");
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                startActivity(intent);
            }
        } else if (id == ResourceIds.IdRes.btn_setting) { //设置
            StatisticsUtil.trackEventWithLabel(getActivity(), "page_me", "setting");
            Intent intent = new Intent(getActivity(), SettingActivity.class);
            startActivity(intent);
        } else if (id == ResourceIds.IdRes.ll_open_acount) { // 立即开户
            StatisticsUtil.trackEventWithLabel(getActivity(), "page_me", "open_acount");
            StatisticsUtil.trackEvent(getActivity(), "firm_offer_account_page_me");
            startActivity(new Intent(getActivity(), PersonalChooseExchangeActivity.class));
        } else if (id == ResourceIds.IdRes.ll_feedback) {
            StatisticsUtil.trackEventWithLabel(getActivity(), "page_me", "feedback");
            // The returned dialog is ignored; it is null when the service numbers still have to be
            // loaded.
            showFeedbackDialog(getActivity());

        } else if (id == ResourceIds.IdRes.ll_user_subscription) {
            StatisticsUtil.trackEventWithLabel(getActivity(), "page_me", "data_subscription");
            UserInfoDao mDao = new UserInfoDao(getActivity());
            if (!mDao.hasUserInfo()) {
                DialogUtils.createLoginDialog(getActivity(), "查看数据订阅请先登录").show();
            } else {
                Intent intent = new Intent(getActivity(), PersonalSubscriptionActivity.class);
                startActivity(intent);

                // Opening subscriptions clears this row's badge and stores subscriptionFlag so
                // initViews keeps it hidden later; the setting is written only when noticeFlag
                // exists. The badge MainActivity exposes is cleared separately below.
                if (noticeFlag != null) {
                    noticeFlag.setVisibility(View.GONE);
                    AppSettings.getInstance(getActivity()).putBoolean("subscriptionFlag", true);
                }

                FragmentActivity activity = getActivity();
                if (activity instanceof MainActivity) {
                    View flagView = ((MainActivity) activity).getMeNoticeFlag();
                    if (flagView != null) {
                        flagView.setVisibility(View.GONE);
                    }
                }
            }
        } else if (id == ResourceIds.IdRes.ll_beans_exchange) {
            //积分兑换
            StatisticsUtil.trackEventWithLabel(getActivity(), "page_me", "beans_exchange");
            UserInfoDao mDao = new UserInfoDao(getActivity());
            if (!mDao.hasUserInfo()) {
                DialogUtils.createLoginDialog(getActivity(), "积分兑换需登录后才能查看").show();
            } else {
                Intent intent = new Intent(getActivity(), PersonalBeansExchangeActivity.class);
                startActivity(intent);
            }
        } else if (id == ResourceIds.IdRes.ll_productdes) {
            //产品介绍
            StatisticsUtil.trackEventWithLabel(getActivity(), "page_me", "productdes");
            int productType = AppSettings.getInstance(getActivity()).getSourceId();
            // Source id 10 and any id other than 9 both open ProActivity; only 9 opens the web
            // product page.
            if (productType == 10)
            {
                startActivity(new Intent(getActivity(), ProActivity.class));
            } else if (productType == 9) {
                Intent web = new Intent(getActivity(), WebActivity.class);
                web.putExtra("url", "http://mobile.product-site.example/oil/");
                web.putExtra("title", "产品介绍");
                startActivity(web);
            } else {
                startActivity(new Intent(getActivity(), ProActivity.class));
            }

        } else if (id == ResourceIds.IdRes.ll_aboutus) {
            //关于我们
            StatisticsUtil.trackEventWithLabel(getActivity(), "page_me", "aboutus");
            startActivity(new Intent(getActivity(), AboutUsActivity.class).putExtra("isIndex", true));

        } else if (id == ResourceIds.IdRes.ll_phonehelp) {
            //我的投顾
            StatisticsUtil.trackEventWithLabel(getActivity(), "page_me", "phonehelp");
            UserInfo info = new UserInfoDao(getActivity()).getUserInfo();
            if (info == null) {
                DialogUtils.createLoginDialog(getActivity(), "进入我的投顾，请先登录。").show();
                return;
            }

            // AdviserInfoTask.loading is a static flag read here so a second lookup is not started
            // while one is running. The task receives this fragment, and the host activity must be
            // a BaseActivity for the cast.
            if (AdviserInfoTask.loading)
                return;
            AdviserInfoTask task = new AdviserInfoTask((BaseActivity) getActivity(), this);
            task.execute(new Void[0]);
        } else if (id == ResourceIds.IdRes.ll_downloadapp) {
            //下载app
            StatisticsUtil.trackEventWithLabel(getActivity(), "page_me", "start_downloadapp");
            // An installed trading app is launched directly; otherwise a confirm dialog passes the
            // choice to DownloadAppClickListener.
            if (DialogUtils.isAppInstalled(getActivity(), "com.view.android.yongshangsuo")) {
                DialogUtils.launchApp(getActivity(), "com.view.android.yongshangsuo");
            } else {
                Dialog alertDialog = DialogUtils.createConfirmDialog(getActivity(), "提示", "是否下载交易软件?", "确定", "取消", new DownloadAppClickListener(this), null);
                alertDialog.show();
            }
        } else if (id == ResourceIds.IdRes.img_person || id == ResourceIds.IdRes.username) {
            UserInfoDao mDao = new UserInfoDao(getActivity());
            if (!mDao.hasUserInfo()) {
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                startActivity(intent);
            } else {
                Intent intent = new Intent(getActivity(), PersonalCenterActivity.class);
                startActivity(intent);
            }

        } else if (id == ResourceIds.IdRes.btn_registration) {
            UserInfoDao mDao = new UserInfoDao(getActivity());
            if (!mDao.hasUserInfo()) {
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                startActivity(intent);
            } else {
                // The tag decides the outcome: a new SignInTask starts only while it is
                // "not_registration". Otherwise only a message shows and the text is set to the
                // signed label.
                if ("not_registration".equals(v.getTag())) {
                    new SignInTask().execute();
                } else {
                    showMessage("今日已签");
                    registerButton.setText("已签");
                }
            }
        } else if (id == ResourceIds.IdRes.ll_cattle) {
            // This branch and the warning branch build their intents from mainActivity rather than
            // getActivity().
            if (!new UserInfoDao(mainActivity).hasUserInfo()) {
                DialogUtils.createLoginDialog(getActivity(), "成为大神请先登录").show();
            } else {
                Intent intent = new Intent(mainActivity, PersonalCattleActivity.class);
                mainActivity.startActivity(intent);
            }

        } else if (id == ResourceIds.IdRes.ll_wraning) {
            Intent intent = new Intent(mainActivity, LawActivity.class);
            startActivity(intent);
        }
    }


    /**
     * Returns the dialog it showed, or null when no service numbers are cached. In that case it
     * asks ServiceNumberManager to load them, passing a RetryMessageCallback that shows a retry
     * message through this fragment. No dialog is built on that call, so the user has to tap
     * feedback again.
     */
    public Dialog showFeedbackDialog(Activity context) {

        List<ServiceNumber> serviceNumbers = ServiceNumberManager.getInstance().getServiceNumbers();
        Dialog dialog;
        if (serviceNumbers == null || serviceNumbers.size() == 0) {
            ServiceNumberManager.getInstance().loadServiceNumbers(getActivity(), new RetryMessageCallback(this));
            dialog = null;
        } else {
            dialog = new Dialog(context, ResourceIds.StyleRes.dialog_Translucent_NoTitle);
            dialog.setContentView(ResourceIds.LayoutRes.dialog_feedback);

            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            // The width is 80% of the screen width truncated to an int, so a 1080 px screen gives
            // 864; the height wraps the content.
            lp.width = (int) (DensityUtil.getScreenWidth(context) * 0.8);
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

            TextView online = (TextView) dialog.findViewById(ResourceIds.IdRes.tv_online);
            TextView phone = (TextView) dialog.findViewById(ResourceIds.IdRes.tv_phone);
            TextView giveup = (TextView) dialog.findViewById(ResourceIds.IdRes.tv_giveup);
            if (online != null) {
                // The online entry shows the type 3 entry's text, and FeedbackCallClickListener
                // opens a chat with the same type 3 entry. If that entry is missing, the view
                // keeps its layout text but still gets the listener.
                ServiceNumber serviceNumber = ServiceNumberManager.getInstance().getServiceNumberByType(3);
                if (serviceNumber != null) {
                    online.setText(serviceNumber.getText());
                }
                online.setOnClickListener(new FeedbackCallClickListener(this, dialog));
            }

            if (phone != null) {
                // The phone entry uses the type 1 entry's text, and the dialog is handed to
                // NumberSelectListener.
                ServiceNumber serviceNumber = ServiceNumberManager.getInstance().getServiceNumberByType(1);
                if (serviceNumber != null) {
                    phone.setText(serviceNumber.getText());
                }
                phone.setOnClickListener(new NumberSelectListener(this, dialog));
            }

            if (giveup != null) {
                giveup.setOnClickListener(new DialogDismissListener(this, dialog));
            }

            // Besides the give-up entry, a touch outside the dialog or the back key also cancels
            // it.
            dialog.setCanceledOnTouchOutside(true);
            dialog.setCancelable(true);
            dialog.show();
        }
        return dialog;
    }


    /**
     * One-shot sign-in request. onPreExecute shows the host's loading dialog, doInBackground calls
     * signIn off the UI thread, and onPostExecute passes the result to onSignInResult on the UI
     * thread. An AsyncTask instance runs only once, so onClick creates a new one per tap.
     */
    class SignInTask extends AsyncTask<Void, Void, CommonApiResult> {

        @Override
        protected void onPreExecute() {
            mainActivity.showNetLoadingProgressDialog("正在签到.....");
        }

        protected CommonApiResult signIn(Void... params) {
            UserService service = new UserService(mainActivity);
            UserInfo uInfo = new UserInfoDao(mainActivity).getUserInfo();
            // onSignInResult treats a null result as a network failure.
            CommonApiResult result = service.clickSign(uInfo);
            return result;
        }

        protected void onSignInResult(CommonApiResult result) {
            // The loading dialog is hidden first, so it closes whether the result is success,
            // error or null.
            mainActivity.hideNetLoadingProgressDialog();
            if (result != null) {
                if (result.isSuccess()) {//成功
                    showMessage("签到成功！" + "金豆+5");
                    StatisticsReporter.sendStatistic(mainActivity, "1005");
                    StatisticsUtil.trackEventWithLabel(mainActivity, "user_beans", "registration");

                    // The current time is stored under "registration_time" plus the user id, the
                    // key initViews and onResume read. The button is updated at once as well.
                    String key = "registration_time" + new UserInfoDao(mainActivity).getUserInfo().getUserId();
                    PrefsUtil.putLong(mainActivity, "user_info", key, System.currentTimeMillis());
                    registerButton.setText("已签");
                    registerButton.setTag("already_registration");

                } else {
                    String msg = result.getErrorInfo();
                    if (!TextUtils.isEmpty(msg)) {
                        showMessage(msg);

                        // An error message that contains the signed label is handled like success
                        // for local state, so the button stops offering sign-in until the day
                        // changes. Any other error only shows its text and leaves the tag as it
                        // was.
                        if (msg.contains("已签")) {
                            String key = "registration_time" + new UserInfoDao(mainActivity).getUserInfo().getUserId();
                            PrefsUtil.putLong(mainActivity, "user_info", key, System.currentTimeMillis());
                            registerButton.setText("已签");
                            registerButton.setTag("already_registration");
                        }
                    }
                }
            } else {
                // A null result means clickSign produced nothing, and a network hint is shown
                // instead.
                showMessage("签到失败!请检查网络");
            }
        }

        @Override
        protected CommonApiResult doInBackground(Void... params) {
            return signIn(params);
        }

        @Override
        protected void onPostExecute(CommonApiResult result) {
            onSignInResult(result);
        }
    }

    /**
     * Package-visible so listener classes in this package can reach it. A null or blank number
     * does nothing. Otherwise the number is trimmed and passed through PhoneValidator.replace with
     * "-" and an empty replacement before being placed in a tel: URI. ACTION_DIAL opens the dialer
     * with the number filled in and places no call. Any exception is only logged.
     */
    void dialPhone(String phoneNumber) {
        try {
            if (phoneNumber == null || phoneNumber.trim().length() == 0) {
                return;
            }

            phoneNumber = phoneNumber.trim();
            phoneNumber = PhoneValidator.replace(phoneNumber, "-", "");
            Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
            startActivity(dialIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called by FeedbackCallClickListener. A null or blank number does nothing; otherwise the {qq}
     * placeholder in the mqqwpa template becomes the trimmed number and an ACTION_VIEW intent is
     * started. If no app handles that scheme, startActivity throws ActivityNotFoundException,
     * which is caught here and turned into the install-QQ message.
     */
    void openQqChat(String qq) {
        try {
            if (qq == null || qq.trim().length() == 0) {
                return;
            }
            String urlFormat = "mqqwpa://im/chat?chat_type=wpa&uin={qq}";
            qq = qq.trim();
            String url = urlFormat.replace("{qq}", qq);
            Intent qqIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(qqIntent);
        } catch (Exception e) {
            showMessage("请安装最新版QQ！");
            e.printStackTrace();
        }
    }
}
