/*
 * Checks the settings, about, disclaimer, product-introduction and customer-service screens. Each
 * test opens its activity through open(), which runs the full lifecycle and then settles
 * background work. It then taps views and reads the results from AppSettings, the latest dialog or
 * toast, or the intent an activity recorded as started. Screens reached by a started intent are
 * opened by hand with that intent, since Robolectric only records it.
 */
package me.gold.day.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import cn.calrenor.day.config.AppSettings;
import cn.calrenor.day.model.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * J70 settings, J71 about and the update check, J72 the disclaimer, J73 the product pages and
 * J74 customer service.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingScreensTest {

    @Before
    public void startStandIns() {
        // Starts the server and takes over AsyncTasks before each test, so no test depends on
        // another's setup.
        Screens.start();
    }

    private static <T extends android.app.Activity> T open(Class<T> screen, Intent intent) {
        // setup() runs create through resume, and settle() lets the screen's fetches finish before
        // it is returned.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        Screens.settle();
        return activity;
    }

    private static Intent intent(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    private static String text(android.app.Activity screen) {
        // Reads the contentText view that each text screen fills with its body.
        return ((TextView) screen.findViewById(R.id.contentText)).getText().toString();
    }

    @Test
    public void settingsStoreTheChosenRefreshIntervalAndThePushSwitch() {
        SettingActivity settings = open(SettingActivity.class, intent(SettingActivity.class));
        AppSettings prefs = AppSettings.getInstance(settings);
        // The push flag is read first because the stored value depends on earlier runs, so the
        // test only checks that it flips.
        boolean pushBefore = prefs.isPushOn();

        settings.findViewById(R.id.refresh_frequency).performClick();
        AlertDialog choices = ShadowAlertDialog.getLatestAlertDialog();
        // The fourth choice is saved as 30000 ms and shown as 30秒.
        shadowOf(choices).clickOnItem(3);
        assertEquals(30000, prefs.getRefreshInterval());
        assertEquals("30秒", ((TextView) settings.findViewById(R.id.tv_refesh_time)).getText().toString());

        settings.findViewById(R.id.iv_tuisong).performClick();
        assertEquals(!pushBefore, prefs.isPushOn());
    }

    @Test
    public void aboutShowsTheVersionAndTheUpdateCheckAnswers() {
        // The isIndex extra set to true is passed when opening about here, as it is in the
        // disclaimer test.
        AboutUsActivity about = open(AboutUsActivity.class, intent(AboutUsActivity.class).putExtra("isIndex", true));
        assertEquals("V" + AppSettings.getInstance(about).getVersionName(),
                ((TextView) about.findViewById(R.id.tv_appVersion)).getText().toString());

        // The stand-in's latest version is 1.1 (code 2); the app is 1.0 (code 1).
        about.findViewById(R.id.ll_update).performClick();
        Screens.settle();
        // The app's version code is below the server's, so the dialog shows the newer version
        // name.
        assertEquals("1.1", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // Setting the installed version code to the server's latest makes the next check report
        // the app as current.
        shadowOf(about.getPackageManager()).getInternalMutablePackageInfo(about.getPackageName()).versionCode = 2;
        about.findViewById(R.id.ll_update).performClick();
        Screens.settle();
        assertEquals("已经是最新版本！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theDisclaimerOpensFromAboutAndClosesOnBack() {
        AboutUsActivity about = open(AboutUsActivity.class, intent(AboutUsActivity.class).putExtra("isIndex", true));
        about.findViewById(R.id.ll_law).performClick();
        // Robolectric only records the started intent, so the disclaimer is opened below from that
        // same intent.
        Intent next = shadowOf(about).getNextStartedActivity();
        assertEquals(LawActivity.class.getName(), next.getComponent().getClassName());

        LawActivity law = open(LawActivity.class, next);
        assertEquals(law.getString(R.string.law_content), text(law));
        // The back view finishes the activity straight away, with no dialog.
        law.findViewById(R.id.gobackView).performClick();
        assertTrue(law.isFinishing());
    }

    @Test
    public void theProductPageOpensBothIntroductions() {
        // Each entry starts its own introduction page, and each page's text must equal its string
        // resource.
        ProActivity pro = open(ProActivity.class, intent(ProActivity.class));
        pro.findViewById(R.id.ll_xianhuotong).performClick();
        Intent next = shadowOf(pro).getNextStartedActivity();
        assertEquals(ShowTongActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(pro.getString(R.string.show_tong_content), text(open(ShowTongActivity.class, next)));
        pro.findViewById(R.id.ll_xianhuobaiying).performClick();
        next = shadowOf(pro).getNextStartedActivity();
        assertEquals(ShowBaiYingActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(pro.getString(R.string.show_pro_content), text(open(ShowBaiYingActivity.class, next)));
    }

    @Test
    public void customerServiceDialsTheHotlineAndAsksForTheChatAppWhenItIsMissing() {
        // Opened without the isIndex extra.
        AboutUsActivity about = open(AboutUsActivity.class, intent(AboutUsActivity.class));
        about.findViewById(R.id.phone).performClick();
        Intent dial = shadowOf(about).getNextStartedActivity();
        // ACTION_DIAL only opens the dialer with the number filled in, so no call permission is
        // needed.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000000000", dial.getDataString());

        // After this, startActivity throws when no installed activity resolves the intent, so the
        // chat-app launch fails and the app shows its install toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        MainActivity main = open(MainActivity.class, intent(MainActivity.class));
        main.findViewById(R.id.txt_service).performClick();
        Dialog service = ShadowDialog.getLatestDialog();
        TextView online = (TextView) service.findViewById(R.id.tv_online);
        // The service dialog's online entry is the one that launches the chat app.
        assertEquals("在线客服", online.getText().toString());
        online.performClick();
        assertEquals("请安装最新版QQ！", ShadowToast.getTextOfLatestToast());
    }
}
