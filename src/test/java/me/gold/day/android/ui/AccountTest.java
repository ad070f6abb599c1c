/*
 * Tests the account screens by driving real activities. open builds and sets up a screen; type and
 * click act on its views. follow takes the intent the previous screen started, checks its target
 * class and opens it. register chains the three register screens using the SMS code from
 * BackendServer, and other test classes import these helpers statically. Screens.settle after each
 * open and click lets background requests and their main-thread replies finish before the next
 * assertion.
 */
package me.gold.day.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import cn.calrenor.day.dao.UserInfoDao;
import cn.calrenor.day.entity.trude.UserInfo;
import cn.calrenor.day.model.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import me.gold.day.android.receiver.SMSBroadcastReceiver;
import me.gold.day.android.tools.DeviceHelper;
import me.gold.day.android.ui.register.ReginputPhoneAct;
import me.gold.day.android.ui.register.ReginputPwdAct;
import me.gold.day.android.ui.register.ReginputValicodeAct;

/** Log in, register in three steps and reset a forgotten password, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Counter appended to each registered phone, so repeated register calls in one class loader
     * use different numbers.
     */
    private static int next = 0;

    @Before
    public void startStandIns() {
        Screens.start();
    }

    /**
     * Returns the activity after setup and a settle, so any data its creation asked for is already
     * shown.
     */
    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        Screens.settle();
        return activity;
    }

    /**
     * Consumes the next intent started by from; if nothing was started the intent is null and the
     * call throws.
     */
    static <T extends Activity> T follow(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return open(screen, intent);
    }

    /**
     * Only sets the text; no click or settle follows.
     */
    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        Screens.settle();
    }

    /** Registers a new phone through the three register screens and returns it; the user is then logged in. */
    static String register(String password) {
        // Pads 1000 + next to four digits: with next at 0 the phone is 13900001000. From next =
        // 9000 on, the suffix grows to five digits.
        String phone = "1390000" + String.format("%04d", 1000 + next++);
        ReginputPhoneAct step1 = open(ReginputPhoneAct.class, new Intent());
        type(step1, R.id.et_phonenumber, phone);
        click(step1, R.id.btn_register);
        ReginputValicodeAct step2 = follow(step1, ReginputValicodeAct.class);
        // The code is whatever BackendServer issued for this phone after step one's click.
        type(step2, R.id.et_valicode, BackendServer.smsCode(phone));
        click(step2, R.id.btn_register);
        ReginputPwdAct step3 = follow(step2, ReginputPwdAct.class);
        type(step3, R.id.et_pwd, password);
        click(step3, R.id.btn_register);
        // A finishing third screen marks a completed registration.
        assertTrue(step3.isFinishing());
        return phone;
    }

    @Test
    public void registeringInThreeStepsLogsTheNewUserIn() {
        String phone = register("secret1");
        UserInfo user = new UserInfoDao(RuntimeEnvironment.getApplication()).getUserInfo();
        assertEquals(phone, user.getMobile());
        // The nickname takes the phone's digits from index 7 on: for 13900001000 it is 用户1000.
        assertEquals("用户" + phone.substring(7), user.getNickName());
        assertEquals("注册成功！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aLoggedInUsersDeviceIdIsUploaded() {
        register("secret1");
        // Settling after init lets the device id request finish before BackendServer is asked for
        // it.
        DeviceHelper.init(RuntimeEnvironment.getApplication());
        Screens.settle();
        String userId = new UserInfoDao(RuntimeEnvironment.getApplication()).getUserInfo().getUserId();
        assertEquals(DeviceHelper.getDeviceId(RuntimeEnvironment.getApplication()), BackendServer.udid(userId));
    }

    @Test
    public void registerStepsCheckTheirInput() {
        ReginputPhoneAct step1 = open(ReginputPhoneAct.class, new Intent());
        type(step1, R.id.et_phonenumber, "12345");
        click(step1, R.id.btn_register);
        assertEquals("请输入正确的手机号！", ShadowToast.getTextOfLatestToast());
        // A rejected phone must start no next screen.
        assertNull(shadowOf(step1).getNextStartedActivity());

        ReginputValicodeAct step2 = open(ReginputValicodeAct.class, new Intent().putExtra("phone", "13911112222"));
        // Picks a code that surely differs from the issued one: 000000, or 111111 when 000000 is
        // the real code.
        type(step2, R.id.et_valicode, "000000".equals(BackendServer.smsCode("13911112222")) ? "111111" : "000000");
        click(step2, R.id.btn_register);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(step2).getNextStartedActivity());

        ReginputPwdAct step3 = open(ReginputPwdAct.class, new Intent().putExtra("phone", "13911112222"));
        // Five characters is below the 6 to 16 range the toast states.
        type(step3, R.id.et_pwd, "12345");
        click(step3, R.id.btn_register);
        assertEquals("密码必须为6-16个字符！", ShadowToast.getTextOfLatestToast());
        assertFalse(step3.isFinishing());
    }

    @Test
    public void loginRunsThePendingRoute() {
        String phone = register("secret1");
        // Deleting the stored user logs out, so the login screen starts as a guest.
        new UserInfoDao(RuntimeEnvironment.getApplication()).deleteUserInfo();

        // The action extra is a route the screen follows after a successful login; here it must
        // start PersonalChooseExchangeActivity.
        LoginActivity login = open(LoginActivity.class, new Intent().putExtra("action", "touzile://openAccount"));
        type(login, R.id.user_name, phone);
        type(login, R.id.password, "wrong1");
        click(login, R.id.btn_login);
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        // A failed login stores no user.
        assertFalse(new UserInfoDao(login).hasUserInfo());

        type(login, R.id.password, "secret1");
        click(login, R.id.btn_login);
        assertEquals(phone, new UserInfoDao(login).getUserInfo().getUserName());
        assertEquals(PersonalChooseExchangeActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());
    }

    @Test
    public void loginForAResultReturnsOk() {
        String phone = register("secret1");
        // With the startActivityForResult extra, a successful login must leave RESULT_OK as the
        // screen's result.
        LoginActivity login = open(LoginActivity.class, new Intent().putExtra("startActivityForResult", 1));
        type(login, R.id.user_name, "");
        click(login, R.id.btn_login);
        assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());
        type(login, R.id.user_name, phone);
        type(login, R.id.password, "secret1");
        click(login, R.id.btn_login);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
    }

    @Test
    public void aForgottenPasswordIsResetBySmsCode() {
        String phone = register("secret1");
        LoginActivity login = open(LoginActivity.class, new Intent());
        type(login, R.id.user_name, phone);
        click(login, R.id.tv_forget_password);
        ForgetPasswordActivity forget = follow(login, ForgetPasswordActivity.class);
        // The phone typed on the login screen is carried into the reset screen.
        assertEquals(phone, ((EditText) forget.findViewById(R.id.et_phoneNumber)).getText().toString());

        // Asking for a code makes BackendServer issue one for the phone, which smsCode then
        // returns.
        click(forget, R.id.bt_getCode);
        type(forget, R.id.et_code1, BackendServer.smsCode(phone));
        click(forget, R.id.bt_next);
        ConfirmPasswprdActivity confirm = follow(forget, ConfirmPasswprdActivity.class);
        type(confirm, R.id.et_newsPassword, "newpass1");
        // Mismatched passwords are rejected while the confirm screen stays open, so the second try
        // uses the same screen.
        type(confirm, R.id.et_confirmPassword, "newpass2");
        click(confirm, R.id.bt_submit);
        assertEquals("两次输入密码不一致", ShadowToast.getTextOfLatestToast());
        type(confirm, R.id.et_confirmPassword, "newpass1");
        click(confirm, R.id.bt_submit);
        assertEquals("密码修改成功！", ShadowToast.getTextOfLatestToast());

        // A successful reset starts the login screen again, where the new password must work.
        LoginActivity again = follow(confirm, LoginActivity.class);
        type(again, R.id.user_name, phone);
        type(again, R.id.password, "newpass1");
        click(again, R.id.btn_login);
        assertTrue(again.isFinishing());
        assertNotNull(new UserInfoDao(again).getUserInfo());
    }
    /** An SMS-DELIVER PDU from 10690000 whose body is text, UCS-2 coded. */
    static byte[] smsPdu(String text) throws Exception {
        // UTF-16BE gives two bytes per character; 20 characters make a 40-byte body. The header's
        // last byte is that length, so a body above 255 bytes would not fit in the cast.
        byte[] body = text.getBytes("UTF-16BE");
        java.io.ByteArrayOutputStream pdu = new java.io.ByteArrayOutputStream();
        pdu.write(new byte[] {0x00, 0x04, 0x08, (byte) 0x81, 0x01, (byte) 0x96, 0x00, 0x00, 0x00, 0x08,
                0x51, 0x01, 0x01, 0x21, 0x00, 0x00, 0x23, (byte) body.length});
        pdu.write(body);
        return pdu.toByteArray();
    }

    @Test
    public void anArrivingSmsFillsInTheCode() throws Exception {
        ReginputValicodeAct step2 = open(ReginputValicodeAct.class, new Intent().putExtra("phone", "13922223333"));
        String code = BackendServer.smsCode("13922223333");
        // The pdus extra holds one PDU per message part; here a single part carries the whole
        // text.
        Intent sms = new Intent(SMSBroadcastReceiver.ACTION_SMS_RECEIVED)
                .putExtra("pdus", new Object[] {smsPdu("您的验证码是" + code + "，10分钟内有效")});
        // Settle after the broadcast lets the screen show the code it takes from the message.
        step2.sendOrderedBroadcast(sms, null);
        Screens.settle();
        // The code must be picked out of the surrounding message text, not copied as the whole
        // body.
        assertEquals(code, ((EditText) step2.findViewById(R.id.et_valicode)).getText().toString());
    }
}
