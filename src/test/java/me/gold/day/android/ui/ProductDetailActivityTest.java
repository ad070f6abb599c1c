/*
 * Drives the product detail screen under Robolectric against the local BackendServer: each test
 * fills the local product table, opens ProductDetailActivity for one product code and checks what
 * the screen shows and starts. The detail tests check the title, stored quote, charts, news, live
 * quote feed and DK-signal subscription, and one test checks that an unknown code closes the
 * screen. Before each test the table is loaded, so quotes read back through OptionalDao are the
 * ones the screen was given. After each test, refresh threads are joined so they cannot post into
 * the next test. To switch chart cycles, a test first measures and lays out the header strip by
 * hand, because its view holders exist only after layout.
 */
package me.gold.day.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;

import cn.calrenor.day.config.Constants;
import cn.calrenor.day.dao.OptionalDao;
import cn.calrenor.day.dao.UserInfoDao;
import cn.calrenor.day.entity.Optional;
import cn.calrenor.day.model.R;
import cn.calrenor.day.view.view.NormUnionCandleStickChart;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import backend.BackendServer;
import com.umeng.analytics.MobclickAgent;
import me.gold.day.android.c.DataUtils;
import me.gold.day.android.c.QuoteConfig;
import me.gold.day.android.receiver.AlarmReceiver;
import me.gold.day.android.service.UserService;
import me.gold.day.android.tcp.SocketService;
import me.gold.day.android.ui.fragment.kline.CurrentMinuteFragment;
import me.gold.day.android.ui.fragment.kline.DkSignalFragment;
import me.gold.day.android.ui.fragment.kline.KLineFragment2;

@RunWith(RobolectricTestRunner.class)
public class ProductDetailActivityTest {
    private Application app;

    @Before
    public void loadProducts() {
        // Must run first so the server is up and AsyncTasks are routed to the paused executor
        // before any data is loaded.
        Screens.start();
        app = RuntimeEnvironment.getApplication();
        // What the home screen does on start: every product with its latest quote in the table.
        DataUtils.getOptionals(app, Constants.SOURCE_ALL, null);
    }

    @After
    public void letTheQuoteRefreshEnd() throws InterruptedException {
        // A refresh fetch still running would post into the next test's main looper.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // The thread set is a snapshot, so only fetch threads alive at this moment are waited
            // for; threads of other types are left running.
            if (thread instanceof DataFetchThread) {
                thread.join();
            }
        }
    }

    private ProductDetailActivity open(String code) {
        // The product is chosen only by the "code" extra, which the activity looks up in the local
        // table.
        Intent intent = new Intent(app, ProductDetailActivity.class).putExtra("code", code);
        // setup() takes the activity through create, start, resume and visible, so views and
        // fragments exist before any assertion.
        ProductDetailActivity activity = Robolectric.buildActivity(ProductDetailActivity.class, intent).setup().get();
        // Runs the fetches queued during startup; the activity is returned even if it finished
        // itself, which the unknown-product test relies on.
        Screens.settle();
        return activity;
    }

    /**
     * Runs the whole SMS sign-up flow, and the assertion stops the test here if it fails. For
     * "13900001111", substring(7) is "1111", so the nickname is "用户1111".
     */
    private void register(String mobile) throws Exception {
        UserService service = new UserService(app);
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("mobile", mobile);
        params.put("nickName", "用户" + mobile.substring(7));
        params.put("password", "secret1");
        // The code key from the SMS request and the code the server generated for the same mobile
        // must be sent together.
        params.put("codeKey", service.requestSmsCode(mobile, "1").getData().getString("codeKey"));
        params.put("code", BackendServer.smsCode(mobile));
        assertTrue(service.register(params).isSuccess());
    }

    @Test
    public void theDetailShowsTheQuoteChartsNewsAndLiveQuotes() throws Exception {
        ProductDetailActivity activity = open("XAU1");
        assertEquals("黄金", activity.titleText.getText().toString());
        // Reads the quote stored in @Before; the title and latest price on screen must match that
        // row.
        Optional stored = new OptionalDao(app).getOptionalByTreaty("XAU1");
        assertEquals(stored.getNewest(), activity.latestText.getText().toString());
        // With no cycle chosen, the container holds the minute chart.
        Fragment minute = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertTrue(minute instanceof CurrentMinuteFragment);
        assertEquals(View.VISIBLE, minute.getView().findViewById(R.id.currentMinuteView).getVisibility());
        // News loaded by the settle inside open(), so no extra settling is needed here.
        assertTrue(activity.newsAdapter.getCount() > 0);

        // The second cycle of the strip is a K-line interval.
        activity.headRecycler.measure(0, 0);
        // Without measure and layout the strip has no view holders, and
        // findViewHolderForAdapterPosition would return null.
        activity.headRecycler.layout(0, 0, 1000, 100);
        activity.headRecycler.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item_name).performClick();
        Screens.settle();
        Fragment kline = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertTrue(kline instanceof KLineFragment2);
        // The candles come from the server's K-line of that cycle (after the eight empty ones).
        NormUnionCandleStickChart candles = (NormUnionCandleStickChart) kline.getView().findViewById(R.id.norm_union_candle_stick_chart);
        // More than eight sticks means real server candles follow the eight blank ones.
        assertTrue(candles.getStickData().size() > 8);

        // The quote feed pushes this product while the screen is open.
        Intent socket = shadowOf(activity).getNextStartedService();
        assertEquals(SocketService.class.getName(), socket.getComponent().getClassName());
        // Clearing the text lets the loop below tell when a pushed quote has arrived.
        activity.latestText.setText("");
        ServiceController<SocketService> feed = Robolectric.buildService(SocketService.class, socket).create();
        // At most 50 rounds of 100 ms, about five seconds, idling the main looper each round so
        // updates posted from the feed are applied.
        for (int i = 0; i < 50 && activity.latestText.getText().length() == 0; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The feed is stopped before asserting. The shown price is compared with the table read
        // again, so the pushed quote must also have been stored.
        feed.destroy();
        assertEquals(new OptionalDao(app).getOptionalByTreaty("XAU1").getNewest(), activity.latestText.getText().toString());
        activity.finish();
    }

    @Test
    public void aSilverProductShowsTheSilverNews() {
        ProductDetailActivity activity = open("XAG1");
        // The silver code selects silver news; the first item's title comes from the server data.
        assertEquals("工业需求回暖支撑白银价格", activity.newsAdapter.getNewsInfo(0).getTitle());
    }

    @Test
    public void aLiveQuoteWithAnEmptyHighLeavesTheKLineAsItWas() {
        ProductDetailActivity activity = open("XAU1");
        activity.headRecycler.measure(0, 0);
        activity.headRecycler.layout(0, 0, 1000, 100);
        activity.headRecycler.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item_name).performClick();
        Screens.settle();
        KLineFragment2 kline = (KLineFragment2) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        NormUnionCandleStickChart candles = (NormUnionCandleStickChart) kline.getView().findViewById(R.id.norm_union_candle_stick_chart);
        int before = candles.getStickData().size();
        Optional quote = new OptionalDao(app).getOptionalByTreaty("XAU1");
        // Sets the private field directly to an empty string, a value the setters would not be
        // given here.
        ReflectionHelpers.setField(quote, "highest", "");
        // Calls the K-line update straight away, without going through the quote feed.
        kline.updateLatestQuote(quote);
        // An empty high must neither add nor remove a candle.
        assertEquals(before, candles.getStickData().size());
    }

    @Test
    public void anUnknownProductClosesTheScreen() {
        ProductDetailActivity activity = open("NOPE");
        // The activity finishes itself during open() and shows the not-found toast.
        assertTrue(activity.isFinishing());
        assertEquals("没有找到指定品种！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSubscribedProductIsScannedByTheAlarmAndNotified() throws Exception {
        // Signs up a fresh user first, because the DK subscription path below needs an account.
        register("13900001111");
        ProductDetailActivity activity = open("AG");
        // Logged in, the Ningbo product's signal cycle shows the DK chart.
        activity.headRecycler.measure(0, 0);
        // A 3000 px width gives the strip enough room to create holders as far as the
        // second-to-last extended cycle.
        activity.headRecycler.layout(0, 0, 3000, 100);
        // Index of the second-to-last entry of the extended cycle list, the cycle whose click the
        // event below names 震荡.
        int shock = QuoteConfig.EXTENDED_CYCLES.size() - 2;
        activity.headRecycler.findViewHolderForAdapterPosition(shock).itemView.findViewById(R.id.item_name).performClick();
        Screens.settle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof DkSignalFragment);
        // Opening the DK chart records an analytics event that carries the cycle name.
        assertTrue(MobclickAgent.getEvents().contains("event|product_detail_portrait_dk|震荡"));

        // The text's tag holds the subscription state: FALSE before confirming, TRUE after.
        assertEquals(Boolean.FALSE, activity.dkPushText.getTag());
        activity.dkPushText.performClick();
        Screens.settle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // A new user is offered one free subscription, and the positive button uses it.
        assertEquals("您还有 1 次免费订阅的机会", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.settle();
        assertEquals(Boolean.TRUE, activity.dkPushText.getTag());

        // The subscription list starts the repeating scan alarm; its broadcast runs the scan.
        AlarmManager alarms = (AlarmManager) app.getSystemService(android.content.Context.ALARM_SERVICE);
        // Takes the scheduled alarm's PendingIntent and unwraps the broadcast intent it would
        // send.
        Intent scan = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();
        assertEquals(AlarmReceiver.ACTION_GETDK, scan.getAction());
        // Robolectric does not fire alarms when their time passes, so the receiver is called
        // directly with the saved intent.
        new AlarmReceiver().onReceive(app, scan);
        Screens.settle();
        NotificationManager notifications = (NotificationManager) app.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        // At least one notification shows that the scan found the subscribed product and notified.
        assertTrue(shadowOf(notifications).getAllNotifications().size() > 0);
    }
}
