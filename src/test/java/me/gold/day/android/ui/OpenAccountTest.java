/*
 * Robolectric tests that walk the account-opening screens end to end with the static helpers
 * imported from AccountTest (open, type, click, follow). SMS and captcha codes are read from
 * BackendServer by phone number. Each test therefore draws a fresh phone from newPhone so its
 * codes and records stay apart from other tests'. yssForm drives the first three YSS screens and
 * is shared by the success and wrong-ID tests. The DJS, one-page-form and reservation tests drive
 * their own screens. The last tests advance the main looper's clock to check the SMS countdown and
 * the timed wait on the verify screen.
 */
package me.gold.day.android.ui;

import static me.gold.day.android.ui.AccountTest.click;
import static me.gold.day.android.ui.AccountTest.follow;
import static me.gold.day.android.ui.AccountTest.open;
import static me.gold.day.android.ui.AccountTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.calrenor.day.model.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import me.gold.day.android.image.photochoice.PhotoSelectActivity;
import me.gold.day.android.tools.ActivityRouter;

/** Opening a trading account (YSS, DJS, the one-page form) and reserving one, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OpenAccountTest {

    /**
     * Counter shared by every test in the class; newPhone increments it, so successive calls in a
     * run yield different numbers.
     */
    private static int next = 0;
    /** Valid mainland ID numbers (check digit included). */
    private static final String[] IDS = {"11010519491231002X", "440524188001010014", "110101199003074477"};

    @Before
    public void startStandIns() {
        Screens.start();
    }

    /**
     * Seven fixed digits plus four from 1000 + next: the first call gives 13700001000, the second
     * 13700001001. Once next passes 8999 the format yields five digits, which makes the number 12
     * digits long.
     */
    private static String newPhone() {
        return "1370000" + String.format("%04d", 1000 + next++);
    }

    @Test
    public void theChooserOpensEachExchange() {
        // getNextStartedActivity removes the intent it returns, so after each of the three clicks
        // it sees only that click's launch. The YSS launch must also carry the source string
        // resource as its source extra.
        PersonalChooseExchangeActivity chooser = open(PersonalChooseExchangeActivity.class, new Intent());
        click(chooser, R.id.account_ningbo);
        Intent yss = shadowOf(chooser).getNextStartedActivity();
        assertEquals(PersonalYSSOnlineAccountActivity.class.getName(), yss.getComponent().getClassName());
        assertEquals(chooser.getString(R.string.account_source_type_me), yss.getStringExtra("source"));
        click(chooser, R.id.account_dalian);
        assertEquals(PersonalDJSOnlineAccountActivity.class.getName(), shadowOf(chooser).getNextStartedActivity().getComponent().getClassName());
        click(chooser, R.id.account_tiangui);
        assertEquals(WebActivity.class.getName(), shadowOf(chooser).getNextStartedActivity().getComponent().getClassName());
    }

    /** Steps 1 to 3 of the YSS flow; returns the bank step after it submitted the form. */
    private static PersonalYSSOnlineAccountBankActivity yssForm(String phone, String id) {
        // Step one of the YSS flow. The code typed back is read from BackendServer for this phone,
        // so the send-code click must come before it.
        PersonalYSSOnlineAccountActivity sms = open(PersonalYSSOnlineAccountActivity.class, new Intent().putExtra("source", "me"));
        type(sms, R.id.edit_phone_number, phone);
        click(sms, R.id.bt_send_code);
        type(sms, R.id.edit_code, BackendServer.smsCode(phone));
        click(sms, R.id.btn_account_next);

        PersonalYSSOnlineAccountApplyActivity apply = follow(sms, PersonalYSSOnlineAccountApplyActivity.class);
        type(apply, R.id.edit_dealers_name, "张三");
        type(apply, R.id.edit_person_number, id);
        type(apply, R.id.edit_account_address, "人民路1号");
        // The first submit lacks the captcha and must get the incomplete-info toast. The second
        // has the captcha but no province and must fail on that instead, so the order of the
        // screen's checks is part of what is tested.
        click(apply, R.id.btn_account_next);
        assertEquals("请填写完整信息!", ShadowToast.getTextOfLatestToast());
        type(apply, R.id.edit_img_code, BackendServer.captchaCode(phone));
        click(apply, R.id.btn_account_next);
        assertEquals("请选择省份！", ShadowToast.getTextOfLatestToast());
        // The province and city pickers are driven by calling their listeners directly with index
        // 0 and a null dialog. Screens.settle() runs between the two picks, so the city pick
        // happens only after the province pick has been processed.
        new ProvinceSelectListener(apply).onClick(null, 0);
        Screens.settle();
        new CitySelectListener(apply).onClick(null, 0);
        click(apply, R.id.btn_account_next);

        PersonalYSSOnlineAccountBankActivity bank = follow(apply, PersonalYSSOnlineAccountBankActivity.class);
        type(bank, R.id.edit_account_bank_number, "6222000011112222");
        type(bank, R.id.edit_account_webside, "人民路支行");
        // The bank is chosen by clicking img_account_bank inside the second child (index 1) of
        // lin_account_banks.
        LinearLayout banks = (LinearLayout) bank.findViewById(R.id.lin_account_banks);
        banks.getChildAt(1).findViewById(R.id.img_account_bank).performClick();
        // The result of the bank submit is not checked here: the success test follows it onward,
        // while the wrong-ID test expects a rejection.
        click(bank, R.id.btn_account_next);
        return bank;
    }

    /** The captcha the screen's image loader fetched for this phone (it loads on its own threads). */
    private static String captcha(String phone) {
        // Waits at most about 5 seconds (100 rounds of 50 ms, idling the main looper each time).
        // An interrupt ends the wait early, and the return value can still be null if no captcha
        // was recorded for the phone.
        for (int i = 0; i < 100 && BackendServer.captchaCode(phone) == null; i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                break;
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        return BackendServer.captchaCode(phone);
    }

    /**
     * Writes name.jpg in the cache directory with the bytes of "photo " plus the name, so
     * different names give different contents. The absolute path is what the verify screen
     * receives as the takePhoto extra.
     */
    private static String photo(String name) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(("photo " + name).getBytes());
        }
        return file.getAbsolutePath();
    }

    @Test
    public void theYssFlowOpensAnAccountWithFourIdPhotos() throws IOException {
        String phone = newPhone();
        PersonalYSSOnlineAccountBankActivity bank = yssForm(phone, IDS[0]);
        PersonalOnlineAccountVerifyActivity verify = follow(bank, PersonalOnlineAccountVerifyActivity.class);

        int[] buttons = {R.id.btn_account_upload1, R.id.btn_account_upload2, R.id.btn_account_upload3, R.id.btn_account_upload4};
        // The fourth pick reuses id2, the same file as the third, so the screen must reject it
        // with the duplicate-picture toast; that slot is then picked again with id3. Each result
        // is delivered with receiveResult against the intent the button started.
        for (int i = 0; i < 4; i++) {
            click(verify, buttons[i]);
            ShadowActivity.IntentForResult pick = shadowOf(verify).getNextStartedActivityForResult();
            assertEquals(PhotoSelectActivity.class.getName(), pick.intent.getComponent().getClassName());
            shadowOf(verify).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("takePhoto", photo("id" + (i == 3 ? 2 : i))));
            if (i == 3) {
                assertEquals("请不要选择重复图片！", ShadowToast.getTextOfLatestToast());
                click(verify, buttons[i]);
                pick = shadowOf(verify).getNextStartedActivityForResult();
                shadowOf(verify).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("takePhoto", photo("id3")));
            }
        }
        click(verify, R.id.btn_account_next);
        PersonalOnlineAccountSuccessActivity success = follow(verify, PersonalOnlineAccountSuccessActivity.class);
        // The success screen must carry the same phone number that went through the SMS step.
        assertEquals(phone, success.getIntent().getStringExtra("ContacterPhoneNo"));
    }

    @Test
    public void aWrongIdNumberSendsTheUserBackToTheForm() {
        // This ID number is not one of IDS, so the submit on the bank step must show the
        // ID-failure toast and start the apply screen again.
        PersonalYSSOnlineAccountBankActivity bank = yssForm(newPhone(), "110105194912310021");
        assertEquals("身份证验证失败，请重新填写。", ShadowToast.getTextOfLatestToast());
        assertEquals(PersonalYSSOnlineAccountApplyActivity.class.getName(), shadowOf(bank).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theOnePageFormIsReachedByItsRoute() {
        String phone = newPhone();
        // The form is opened from an intent parsed out of a route string, so the test also checks
        // that the route maps to PersonalOnlineAccountActivity.
        Intent route = ActivityRouter.parseRouteIntent(RuntimeEnvironment.getApplication(), "touzile://onlineAccount?x=1");
        PersonalOnlineAccountActivity form = open(PersonalOnlineAccountActivity.class, route);
        type(form, R.id.edit_phone_number, phone);
        click(form, R.id.bt_send_code);
        type(form, R.id.edit_dealers_name, "李四");
        type(form, R.id.edit_person_number, IDS[1]);
        // The SMS code is read after the send-code click that requests it. Every field plus
        // province and city is filled, so the first submit must fail only because no bank has been
        // picked.
        type(form, R.id.edit_code, BackendServer.smsCode(phone));
        type(form, R.id.edit_account_address, "解放路2号");
        type(form, R.id.edit_account_webside, "解放路支行");
        type(form, R.id.edit_account_bank_number, "6222000033334444");
        type(form, R.id.edit_img_code, BackendServer.captchaCode(phone));
        new OnlineProvincePickListener(form).onClick(null, 0);
        Screens.settle();
        new OnlineCityPickListener(form).onClick(null, 0);
        click(form, R.id.btn_account_next);
        assertEquals("请选择签约银行！", ShadowToast.getTextOfLatestToast());
        // Picks the bank at index 1. The resulting verify intent must carry the phone as
        // ContacterPhoneNo.
        new BankPickListener(form).onClick(null, 1);
        click(form, R.id.btn_account_next);
        Intent verify = shadowOf(form).getNextStartedActivity();
        assertEquals(PersonalOnlineAccountVerifyActivity.class.getName(), verify.getComponent().getClassName());
        assertEquals(phone, verify.getStringExtra("ContacterPhoneNo"));
    }

    @Test
    public void theDjsFlowOpensAnAccount() {
        String phone = newPhone();
        PersonalDJSOnlineAccountActivity data = open(PersonalDJSOnlineAccountActivity.class, new Intent());
        type(data, R.id.edit_user_name, "王五");
        // A four-digit phone is typed first, so the submit must fail on phone format. The valid
        // phone is then typed over it.
        type(data, R.id.edit_phone_number, "1234");
        type(data, R.id.edit_person_number, IDS[2]);
        type(data, R.id.edit_email, "w@example.com");
        click(data, R.id.btn_account_next);
        assertEquals("手机号码格式不正确！", ShadowToast.getTextOfLatestToast());
        type(data, R.id.edit_phone_number, phone);
        click(data, R.id.btn_account_next);

        PersonalDJSOnlineAccountApplyActivity apply = follow(data, PersonalDJSOnlineAccountApplyActivity.class);
        type(apply, R.id.edit_account_address, "中山路3号");
        type(apply, R.id.edit_zip_code, "116000");
        type(apply, R.id.edit_emergency_contact, "王六");
        type(apply, R.id.edit_emergency_contact_phone, "13800001111");
        // Here the captcha is read through captcha(), which waits for it to be recorded, unlike
        // the YSS steps, which read captchaCode at once.
        type(apply, R.id.edit_img_code, captcha(phone));
        new ProvincePickListener(apply).onClick(null, 0);
        Screens.settle();
        new CityPickListener(apply).onClick(null, 0);
        click(apply, R.id.btn_account_next);
        PersonalDJSOnlineAccountSuccessActivity success = follow(apply, PersonalDJSOnlineAccountSuccessActivity.class);
        // Only the leading digit, 6, of the returned account number is checked.
        assertTrue(success.getIntent().getStringExtra("accountNumber").startsWith("6"));
    }

    @Test
    public void anAccountIsReservedFromItsRoute() {
        String phone = newPhone();
        // The route carries roomId=11. An empty code is submitted first to get the empty-code
        // toast; the real SMS code must then lead to the success toast and the screen finishing.
        Intent route = ActivityRouter.parseRouteIntent(RuntimeEnvironment.getApplication(), "touzile://kaihu?roomId=11");
        MeKaiHuActivity reserve = open(MeKaiHuActivity.class, route);
        type(reserve, R.id.edt_phone, phone);
        click(reserve, R.id.bt_send_code);
        type(reserve, R.id.edt_name, "赵七");
        type(reserve, R.id.edt_code, "");
        click(reserve, R.id.btn_commit);
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
        type(reserve, R.id.edt_code, BackendServer.smsCode(phone));
        click(reserve, R.id.btn_commit);
        assertEquals("提交成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(reserve.isFinishing());
    }
    @Test
    public void theSmsButtonCountsDownBeforeAResend() {
        PersonalYSSOnlineAccountActivity sms = open(PersonalYSSOnlineAccountActivity.class, new Intent());
        type(sms, R.id.edit_phone_number, newPhone());
        click(sms, R.id.bt_send_code);
        Button send = (Button) sms.findViewById(R.id.bt_send_code);
        assertFalse(send.isEnabled());
        assertEquals("120", send.getText().toString());
        for (int i = 0; i < 121; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        assertTrue(send.isEnabled());
        assertEquals("重新获取", send.getText().toString());
    }

    @Test
    public void aBankWithoutPhotosWaitsThenShowsTheAccount() {
        // With the gongshang_bank extra, the verify screen must start nothing at first. After six
        // seconds of looper time it must open the success screen, passing accountCode through
        // unchanged.
        Intent intent = new Intent().putExtra("gongshang_bank", "gongshang_bank").putExtra("accountCode", "800000001")
                .putExtra("ContacterPhoneNo", newPhone());
        PersonalOnlineAccountVerifyActivity verify = open(PersonalOnlineAccountVerifyActivity.class, intent);
        assertNull(shadowOf(verify).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        Intent success = shadowOf(verify).getNextStartedActivity();
        assertEquals(PersonalOnlineAccountSuccessActivity.class.getName(), success.getComponent().getClassName());
        assertEquals("800000001", success.getStringExtra("accountCode"));
    }

    @Test
    public void theBankWaitGoesOnAfterTheScreenComesBack() {
        Intent intent = new Intent().putExtra("gongshang_bank", "gongshang_bank").putExtra("ContacterPhoneNo", newPhone());
        // The screen is paused and resumed before the six seconds pass, and the pending move to
        // the success screen must still happen.
        ActivityController<PersonalOnlineAccountVerifyActivity> verify = Robolectric.buildActivity(PersonalOnlineAccountVerifyActivity.class, intent).setup();
        verify.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(PersonalOnlineAccountSuccessActivity.class.getName(), shadowOf(verify.get()).getNextStartedActivity().getComponent().getClassName());
    }
}
