/*
 * Drives the up-or-down guess screen and AlarmReceiver against BackendServer. Each test first
 * registers a fresh user through UserService, then places a guess either through the screen's
 * confirm dialog or directly through GuessApi, and checks how an alarm settles it. Expected
 * results are not fixed in advance; they are recomputed from the kline that QuoteParser fetches,
 * so the assertions hold whichever way the candle moved. BackendServer.clock is static, and the
 * @After sets it back to 0 so the value one test sets does not carry into others.
 */
package me.gold.day.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.widget.TextView;

import backend.BackendServer;

import cn.calrenor.day.entity.GuessObject;
import cn.calrenor.day.entity.GuessOrder;
import cn.calrenor.day.entity.response.CommonResponse;
import cn.calrenor.day.entity.response.CommonResponse4List;
import cn.calrenor.day.model.R;
import cn.calrenor.day.view.CandleData;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import me.gold.day.android.c.QuoteParser;
import me.gold.day.android.f.ViewFactory;
import me.gold.day.android.receiver.AlarmReceiver;
import me.gold.day.android.service.GuessApi;
import me.gold.day.android.service.UserService;
import me.gold.day.android.tools.GuessAlarmUtil;

/**
 * J62 the guess screen and J63 its settlement alarm, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class GuessUpOrDownActivityTest {
    /**
     * History endpoint read back by listGuesses; every test's user is new and places a single
     * guess, so entry 0 of the first page of ten is that guess.
     */
    static final String LIST_URL = "http://mobile.service.example/user/guessMarket/selectUser";
    private Application app;

    @Before
    public void startStandIns() throws Exception {
        Screens.start();
        app = RuntimeEnvironment.getApplication();
        UserService service = new UserService(app);
        // Adding 10000000 to nanoTime modulo 80000000 keeps the suffix at eight digits
        // (10000000..89999999) for a non-negative nanoTime, giving an 11-digit number starting
        // 139, so each test gets a new user, whose balance the first test expects to read 200.
        String mobile = "139" + (10000000 + (int) (System.nanoTime() % 80000000));
        // register needs both the codeKey returned by this request and the code
        // BackendServer.smsCode reports for the same number, so the request must come first.
        String codeKey = service.requestSmsCode(mobile, "1").getData().getString("codeKey");
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("mobile", mobile);
        params.put("nickName", "猜友");
        params.put("password", "secret1");
        params.put("codeKey", codeKey);
        params.put("code", BackendServer.smsCode(mobile));
        assertTrue(service.register(params).isSuccess());
    }

    /**
     * Shadow of the app's AlarmManager, used to read, and later fire, the alarm that placing a
     * guess schedules.
     */
    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    @After
    public void machineClock() {
        // Resets the clock that the first test moves forward to the alarm's trigger time.
        BackendServer.clock = 0;
    }

    @Test
    public void aStakeOnUpIsPlacedAndSettledWhenItsAlarmFires() {
        // setup runs the activity through create, start and resume; settle lets its loading of the
        // balance finish before the balance is read.
        GuessUpOrDownActivity guess = Robolectric.buildActivity(GuessUpOrDownActivity.class).setup().get();
        Screens.settle();
        TextView balance = (TextView) guess.findViewById(R.id.tv_toalMoney);
        assertEquals("200", balance.getText().toString());

        // Argument 1 is the up side, as the later check on percentUpView shows; clicking btnPos in
        // the dialog submits the stake.
        guess.showConfirmDialog(1);
        guess.confirmDialog.findViewById(R.id.btnPos).performClick();
        Screens.settle();

        assertEquals("提交成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(guess.percentUpView.isSelected());
        // 200 beans: stakes run from 20 to 200 and the bar starts half way, at 110.
        assertEquals("90", balance.getText().toString());
        // The next alarm must be due ALARM_OFFSET after the time of the guess the screen now lists
        // first.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
        assertEquals(guess.getGuesses().get(0).getTime() + GuessAlarmUtil.ALARM_OFFSET, alarm.triggerAtTime);

        // A second pick on the same screen is refused with a toast, so at most one stake is live
        // here.
        guess.percentDownView.performClick();
        assertEquals("您已经猜过涨跌！", ShadowToast.getTextOfLatestToast());

        // Fired at its own time, the alarm settles the guess with the result worked out from the
        // candle after the order's: up when that candle opened above the order. A right guess pays
        // back twice the stake.
        BackendServer.clock = alarm.triggerAtTime;
        // The order travels in the alarm's PendingIntent as the "object" extra; it is read before
        // firing so the expected result can be worked out from the same order.
        GuessOrder order = (GuessOrder) shadowOf(alarm.operation).getSavedIntent().getSerializableExtra("object");
        alarms().fireAlarm(alarm);
        Screens.settle();
        // The loop keeps candles[i-1] whenever candles[i] has the order's time, so with the order
        // on candles[2] it picks candles[1]; if nothing matches, next stays null.
        List<CandleData> candles = QuoteParser.fetchKline(order.getSource(), order.getCode(), order.getInterval());
        CandleData next = null;
        for (int i = 1; i < candles.size(); i++) {
            next = candles.get(i).getTime() == order.getDatatime() ? candles.get(i - 1) : next;
        }
        // 1 means up and 0 down; an equal open falls back to the order's own direction. Example:
        // order open 2350 and next open 2352 give 1.
        int wentUp = order.getOpen() < next.getOpen() ? 1 : order.getOpen() > next.getOpen() ? 0 : order.getUpOrDown();
        GuessObject settled = new GuessApi(app).listGuesses(LIST_URL, 1, 10).getData().get(0);
        // StartEnd 0 marks the guess as settled; the still-open case below sees 1.
        assertEquals(0, settled.getStartEnd());
        assertEquals(wentUp, settled.getOpenMarket());
        // The market price is the chosen candle's close, compared as text.
        assertEquals(next.getClose() + "", settled.getMarketPrice());
        assertEquals(wentUp, settled.getGuessStatus());
        // After the 110 stake the balance is 90; a right guess adds twice the stake, 90 + 220 =
        // 310, while a wrong one leaves 90.
        assertEquals(wentUp == 1 ? "310" : "90", balance.getText().toString());
        assertEquals(app.getString(wentUp == 1 ? R.string.str_guess_lable_up : R.string.str_guess_lable_down),
                ((TextView) guess.findViewById(R.id.tv_lable_result)).getText().toString());
        // The coins label shows the stake with a sign for the outcome, +110 or -110.
        assertEquals((wentUp == 1 ? "+" : "-") + "110", ((TextView) guess.findViewById(R.id.tv_lable_coins)).getText().toString());

        // Opening the description tab must show rules text that contains ViewFactory.displayName.
        guess.desTab.performClick();
        Screens.settle();
        TextView rules = (TextView) guess.findViewById(R.id.des_01_tv);
        assertTrue(rules.getText().toString().contains(ViewFactory.displayName));
    }

    @Test
    public void withNoBeansLeftNoStakeIsOffered() {
        // The guess goes straight through GuessApi with all 200 beans, so the screen opened next
        // reads a balance of 0.
        CandleData placed = ViewFactory.createView();
        placed.setOpen(2350);
        placed.setTime(System.currentTimeMillis());
        new GuessApi(app).placeGuess("http://mobile.company.example/user/guessMarket/insertGuess", placed, 1, 200);

        GuessUpOrDownActivity guess = Robolectric.buildActivity(GuessUpOrDownActivity.class).setup().get();
        Screens.settle();
        assertEquals("0", ((TextView) guess.findViewById(R.id.tv_toalMoney)).getText().toString());
        // With no beans, showConfirmDialog only toasts and the dialog never shows.
        guess.showConfirmDialog(0);
        assertEquals("没有更多金豆！", ShadowToast.getTextOfLatestToast());
        assertFalse(guess.confirmDialog.isShowing());
    }

    /** Places a guess on "up" on the candle at this index of the series and returns its order. */
    private GuessOrder placeUpOnCandle(int index) {
        // The candle comes from the same series that settlement fetches, so the order's time
        // matches one of its candles.
        List<CandleData> candles = QuoteParser.fetchKline(ViewFactory.prefix, ViewFactory.symbol, ViewFactory.alias);
        CandleData placed = ViewFactory.createView();
        placed.setOpen(candles.get(index).getOpen());
        placed.setTime(candles.get(index).getTime());
        // Stake of 50 on side 1; the server's reply gives the guessId, and the other fields copy
        // what was placed so settlement can find the order's candle.
        GuessObject running = new GuessApi(app).placeGuess("http://mobile.company.example/user/guessMarket/insertGuess", placed, 1, 50).getData();
        GuessOrder order = new GuessOrder();
        order.setGuessId(running.getGuessId());
        order.setDatatime(placed.getTime());
        order.setOpen(placed.getOpen());
        order.setCode(placed.getSymbol());
        order.setSource(placed.getPrefix());
        order.setInterval(placed.getAlias());
        order.setUpOrDown(1);
        return order;
    }

    @Test
    public void theAlarmSettlesTheOrderSetsTheBackupAndRefreshesTheHistory() {
        GuessOrder order = placeUpOnCandle(2);
        // A one-element array lets the lambda record the message; the callback returns true
        // whenever the message is non-null.
        final Message[] refreshed = new Message[1];
        AlarmReceiver.setCallback(msg -> (refreshed[0] = msg) != null);
        // onReceive is called directly with the intent an alarm would carry, without going through
        // AlarmManager.
        new AlarmReceiver().onReceive(app, new Intent(AlarmReceiver.ACTION_GUESS).putExtra("object", order));
        Screens.settle();

        assertNotNull(refreshed[0]);
        // The message handed to the callback holds the server's response for the guess, already
        // marked settled.
        assertEquals(0, ((CommonResponse<GuessObject>) refreshed[0].obj).getData().getStartEnd());
        ShadowAlarmManager.ScheduledAlarm backup = alarms().getNextScheduledAlarm();
        // After settling, a backup alarm is set 15 minutes (900000 ms) after the order's candle
        // time, under ACTION_GUESS_BAK.
        assertEquals(order.getDatatime() + 15 * 60 * 1000, backup.triggerAtTime);
        assertEquals(AlarmReceiver.ACTION_GUESS_BAK, shadowOf(backup.operation).getSavedIntent().getAction());
    }

    @Test
    public void aGuessOnTheStillOpenCandleIsLeftRunning() {
        // With the order on candles[0] there is no entry before it in the list to give a result,
        // so the guess must stay running (StartEnd 1).
        GuessOrder order = placeUpOnCandle(0);

        new AlarmReceiver().onReceive(app, new Intent(AlarmReceiver.ACTION_GUESS).putExtra("object", order));
        Screens.settle();

        assertEquals(1, new GuessApi(app).listGuesses(LIST_URL, 1, 10).getData().get(0).getStartEnd());
    }

    @Test
    public void theBackupAlarmSettlesTheRunningGuessFromTheServersList() {
        List<CandleData> candles = QuoteParser.fetchKline(ViewFactory.prefix, ViewFactory.symbol, ViewFactory.alias);
        CandleData placed = ViewFactory.createView();
        placed.setOpen(candles.get(2).getOpen());
        placed.setTime(candles.get(2).getTime());
        GuessApi api = new GuessApi(app);
        // Stake of 30 on side 0, with no GuessOrder built; the backup intent below carries no
        // extra, so the running guess has to be found in the server's list.
        api.placeGuess("http://mobile.company.example/user/guessMarket/insertGuess", placed, 0, 30);

        new AlarmReceiver().onReceive(app, new Intent(AlarmReceiver.ACTION_GUESS_BAK));
        Screens.settle();

        CommonResponse4List<GuessObject> history = api.listGuesses(LIST_URL, 1, 10);
        assertEquals(0, history.getData().get(0).getStartEnd());
    }
}
