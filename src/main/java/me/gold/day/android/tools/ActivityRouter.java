package me.gold.day.android.tools;

import android.content.Context;
import android.content.Intent;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import me.gold.day.android.adapter.MainNewsAdapter;
import me.gold.day.android.ui.MainActivity;
import me.gold.day.android.ui.VideoActivity;
import me.gold.day.android.ui.fragment.HomeFragment;
import me.gold.day.android.ui.liveroom.util.PhoneValidator;
import me.gold.day.android.ui.liveroom.util.StringUtils;

/**
 * 规范说明<br>
 * SCHEME : touzile://<br>
 * 路由语法（两种方式）：<br>
 * USAGE1: SCHEME + ROUTE<br>
 * USAGE2: SCHEME + ROUTE + "?参数名称列表"<br>
 * <br>
 * 示例：<br>
 * 主页 touzile://main <br>
 * 登录页面 touzile://login
 */
public class ActivityRouter {

    /**
     * Routes that do not start with this exact prefix are rejected by parseRouteIntent.
     */
    public static final String SCHEME_PREFIX = "touzile://";

    /**
     * Extra key under which buildRouteIntent stores the encoded route string; push messages carry
     * their route under the same key.
     */
    public static final String ACTION_KEY = "action";
    /**
     * Boolean extra that push dispatch sets to true; shouldGoHome reads it with false as the
     * default.
     */
    public static final String GO_HOME_KEY = "gohome";

    public static final String MAIN_PAGE = "main";
    public static final String LOGIN_PAGE = "login";
    public static final String REGISTER_PAGE = "register";
    public static final String WEB_PAGE = "webView";

    public static final String CALL_LIST_DETAIL_PAGE = "calllistDetail";
    public static final String OPEN_ACCOUNT_PAGE = "openAccount";
    public static final String NEWS_PAGE = "news";
    public static final String LIVE_ROOM_DETAIL_PAGE = "liveRoomDetail";

    public static final String VIDEO_PAGE = "video";
    public static final String GUESS_PAGE = "guess";

    public static final String SUB_ANALYST_PAGE = "subAnalyst";
    public static final String SUB_NEWS_PAGE = "subNews";

    /**
     * 热点页面
     */
    public static final String OPER_SUGG_PAGE = "operSugg";

    /**
     * The static table maps this route to LoadDataActivity.
     */
    public static final String SUB_PDA_SIGNAL_PAGE = "subPdaSignal";
    /**
     * Maps to MainActivity, and parseRouteIntent also sets tabTagString to LIVING for it.
     */
    public static final String OPEN_LIVE_VIDEO_PAGE = "openLiveVideo";
    /**
     * Maps to VideoActivity, and parseRouteIntent attaches the first entry of
     * HomeFragment.gVideoRooms as "object" when that list is non-empty.
     */
    public static final String OPEN_24_LIVE_VIDEO_PAGE = "open24LiveVideo";

    /**
     * 路由名称到Activity类名的映射
     */
    public static Map<String, String> ROUTES = new HashMap<String, String>();

    static {
        // 主页
        ROUTES.put(MAIN_PAGE,
                me.gold.day.android.ui.MainActivity.class.getName());
        // 登录页面
        ROUTES.put(LOGIN_PAGE,
                me.gold.day.android.ui.LoginActivity.class.getName());
        // 注册页面
        ROUTES.put(REGISTER_PAGE,
                me.gold.day.android.ui.register.ReginputPhoneAct.class.getName());
        // Values are fully qualified class names, which parseRouteIntent passes to setClassName
        // together with the caller's context.
        ROUTES.put(WEB_PAGE, me.gold.day.android.ui.WebActivity.class.getName());

        ROUTES.put(
                CALL_LIST_DETAIL_PAGE,
                me.gold.day.android.ui.liveroom.activity.CallListDetailActivity.class.getName());
        // 开户 touzile://openAccount
        ROUTES.put(OPEN_ACCOUNT_PAGE,
                me.gold.day.android.ui.PersonalChooseExchangeActivity.class.getName());
        // 预约开户 touzile://kaihu?roomId=
        ROUTES.put("kaihu", me.gold.day.android.ui.MeKaiHuActivity.class.getName());
        // 单页在线开户 touzile://onlineAccount
        ROUTES.put("onlineAccount", me.gold.day.android.ui.PersonalOnlineAccountActivity.class.getName());
        // 价格换算 touzile://calcTool
        ROUTES.put("calcTool", me.gold.day.android.ui.CalcToolActivity.class.getName());
        // 新闻详情
        ROUTES.put(NEWS_PAGE,
                me.gold.day.android.ui.CopyDetailStrategyActivity.class.getName());
        ROUTES.put(
                LIVE_ROOM_DETAIL_PAGE,
                me.gold.day.android.ui.liveroom.activity.LiveRoomDetailActivity.class.getName());


        // 视频详情
        ROUTES.put(VIDEO_PAGE,
                me.gold.day.android.ui.VideoActivity.class.getName());
        ROUTES.put(GUESS_PAGE,
                me.gold.day.android.ui.GuessUpOrDownActivity.class.getName());


        // 订阅模块
        ROUTES.put(SUB_ANALYST_PAGE,
                me.gold.day.android.ui.FollowDetailActivity.class.getName());
        ROUTES.put(SUB_NEWS_PAGE,
                me.gold.day.android.ui.PersonalSubscriptionDetailActivity.class.getName());


        // 热点页面
        ROUTES.put(OPER_SUGG_PAGE,
                me.gold.day.android.ui.NewsActivity.class.getName());


        //启动画面
        ROUTES.put("subPdaSignal",
                me.gold.day.android.ui.LoadDataActivity.class.getName());

        // Both live-video routes are keyed by literals equal to the OPEN_LIVE_VIDEO_PAGE and
        // OPEN_24_LIVE_VIDEO_PAGE constants, so the constant checks in parseRouteIntent match
        // these entries.
        ROUTES.put("openLiveVideo", MainActivity.class.getName());
        ROUTES.put("open24LiveVideo", VideoActivity.class.getName());



    }

    /**
     * 打开路由
     *
     * @param act
     * @param route
     */
    public static void openRoute(Context act, String route) {

        Intent intent = parseRouteIntent(act, route);

        // A null Intent means the route was rejected or threw. A non-null Intent without a
        // component means the no-query branch met an unknown name. Nothing is started in either
        // case.
        if (intent == null || intent.getComponent() == null) {
            return;
        }
        act.startActivity(intent);
    }

    /**
     * 构建路由intent
     *
     * @param act
     * @param clazz
     * @param routeName
     * @param params
     * @return
     */
    @SuppressWarnings("rawtypes")
    public static Intent buildRouteIntent(Context act, Class clazz,
                                          String routeName, Map<String, String> params) {
        StringBuffer sb = null;
        try {
            sb = new StringBuffer();
            sb.append(SCHEME_PREFIX).append(routeName).append("?");
            // A null params map throws here, and the catch turns that into a null return.
            Iterator<String> iterator = params.keySet().iterator();
            int i = 0;
            while (iterator.hasNext()) {
                // Puts '&' before every pair except the first.
                if (i > 0) {
                    sb.append("&");
                }

                String key = iterator.next();
                sb.append(key).append("=").append(params.get(key));
                i++;

            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        // The Intent targets clazz directly; the route string travels only as the ACTION_KEY
        // extra.
        Intent intent = new Intent();
        intent.setClass(act, clazz);
        intent.putExtra(ACTION_KEY, sb.toString());
        return intent;
    }

    /**
     * 解析路由为intent
     *
     * @param act
     * @param route
     * @return
     */
    public static Intent parseRouteIntent(Context act, String route) {
        Intent intent = null;

        try {
            // Null, empty or blank routes give null.
            if ((route == null) || (route.trim().length() == 0)) {
                return null;
            }
            route = route.trim();

            // 如果不是规范的协议，不处理哦
            if (!route.startsWith(SCHEME_PREFIX)) {
                return null;
            }

            route = PhoneValidator.replace(route, SCHEME_PREFIX, "");

            // 包含参数
            if (route.contains("?")) {
                // Splitting on '?' turns news?type=3&id=7 into "news" and "type=3&id=7"; any text
                // after a second '?' is dropped.
                String[] params = route.split("\\?");
                intent = new Intent();
                String routName = params[0].trim();
                // With a query, an unknown route name makes the whole result null. This differs
                // from the no-query branch.
                if (ROUTES.containsKey(routName)) {
                    intent.setClassName(act, ROUTES.get(routName));
                    if (params.length > 1) {

                        String paramsStr = params[1];

                        String[] kvs = paramsStr.split("&");

                        for (int i = 0; i < kvs.length; i++) {
                            String tempParam = kvs[i];

                            // Splitting on '=' keeps only the second piece: "a=b=c" gives value b,
                            // "flag" gives an empty value, and "=x" gives an empty key that is
                            // skipped below.
                            String[] kv = tempParam.trim().split("=");

                            String key = "";
                            if (kv.length > 0) {
                                key = kv[0].trim();
                            }
                            String value = "";

                            if (kv.length > 1) {
                                value = kv[1].trim();
                            }
                            value = StringUtils.valueOrDefault(value, "");
                            // Only the parameter named url (in any case) is URL-decoded as UTF-8,
                            // so it can carry percent-encoded '&', '=' or '?' without breaking the
                            // splits above. A malformed escape throws, and the outer catch turns
                            // that into a null result.
                            if (key.equalsIgnoreCase("url")
                                    && (value.length() > 0)) {
                                value = URLDecoder.decode(value, "utf-8");
                            }

                            // Parameters with an empty key, such as those from "=x" or "a&&b", are
                            // not added.
                            if ((key != null) && (key.trim().length() > 0)) {
                                intent.putExtra(key, value);
                            }

                        }
                    }

                        // These extras are set after the query parameters, so they overwrite a
                        // tabTagString or object passed in the query.
                        if (OPEN_LIVE_VIDEO_PAGE.equals(routName)) {
                            intent.putExtra("tabTagString", "LIVING");
                        } else if (OPEN_24_LIVE_VIDEO_PAGE.equals(routName)) {
                            if (HomeFragment.gVideoRooms != null && HomeFragment.gVideoRooms.size() > 0) {
                                intent.putExtra("object", HomeFragment.gVideoRooms.get(0));

                            }

                        }

                        /**新闻类型需要单独判断*/
                        try {
                            // For the news route, the target becomes the class MainNewsAdapter
                            // gives for the integer "type" parameter. A non-numeric type throws,
                            // is caught here, and the Intent keeps the default news activity.
                            if (routName != null && routName.equalsIgnoreCase("news")) {
                                String newsType = intent.getStringExtra("type");
                                if (newsType != null) {
                                    String className =  MainNewsAdapter.getActivityClassName(Integer.parseInt(newsType.trim()));
                                    intent.setClassName(act, className);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                } else {
                    intent = null;
                }

            }
            // 不包含参数
            else {
                // Without a query an Intent is always returned. An unknown name leaves it without
                // a component, which openRoute treats as nothing to open.
                intent = new Intent();
                if (ROUTES.containsKey(route)) {
                    intent.setClassName(act, ROUTES.get(route));
                }

            }

        } catch (Exception e) {
            // Any exception discards a partly built Intent and returns null.
            intent = null;
            e.printStackTrace();
        }

        return intent;
    }

    /**
     * 检测该intent是否需要返回主页
     *
     * @param act
     * @param intent
     * @return
     */
    public static boolean shouldGoHome(Context act, Intent intent) {
        // Only the extra is read; act is not used.
        return intent.getBooleanExtra(GO_HOME_KEY, false);
    }
}
