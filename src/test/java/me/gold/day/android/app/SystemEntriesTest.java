/*
 * Drives the push, alias and device id entry points end to end through Robolectric. A delivered
 * push JSON becomes a started service intent, the push service turns it into a notification, and
 * the notification receiver handles its tap and its dismissal. Work that finishes later is awaited
 * by polling up to 50 times at 100 ms, about five seconds, before asserting. setUp runs
 * Screens.start and keeps the application, which every test uses as its context.
 */
package me.gold.day.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.IBinder;
import android.os.Parcel;

import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import me.gold.day.android.push.AppNotificationReceiver;
import me.gold.day.android.service.OpenUDIDService;
import me.gold.day.android.tools.DeviceHelper;
import me.gold.day.android.ui.LoadingActivity;
import me.gold.day.android.ui.Screens;
import me.gold.day.android.ui.WebActivity;

/**
 * The system entries: J76/J77 a push message and its notification, J78 the push alias, J82 a
 * client bound to the device id service (J79, an incoming SMS, is in AccountTest).
 */
@RunWith(RobolectricTestRunner.class)
public class SystemEntriesTest {
    private Application app;

    @Before
    public void startStandIns() {
        Screens.start();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void aPushedMessageBecomesANotificationWhoseTapOpensItsRoute() throws Exception {
        // Setting up the splash is what switches push on here; the second test does the same steps
        // by hand.
        Robolectric.buildActivity(LoadingActivity.class).setup();
        // The title carries HTML bold tags and the extra holds an encoded route. The assertions
        // below expect the tags stripped from the shown title and the route to open WebActivity.
        assertTrue(PushAgent.getInstance(app).deliver("{\"msg_id\":\"m1\",\"title\":\"<b>白银</b>提醒\",\"text\":\"白银突破3450\","
                + "\"extra\":{\"action\":\"touzile://webView?url=http%3A%2F%2Fmobile.portal.example%2Fvote%2F801.html&title=vote\"}}"));
        Intent message = shadowOf(app).getNextStartedService();
        PushIntentService service = Robolectric.buildService(PushIntentService.class, message).create().get();
        service.onStartCommand(message, 0, 1);
        ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        // The notification may be posted after onStartCommand returns, so the loop waits while the
        // manager is still empty.
        for (int i = 0; i < 50 && notifications.size() == 0; i++) {
            Thread.sleep(100);
        }
        Notification shown = notifications.getAllNotifications().get(0);
        assertEquals("白银提醒", shadowOf(shown).getContentTitle().toString());

        // Robolectric keeps the one Intent object the service filled for both pending intents; the
        // platform keeps a copy per pending intent, so the tap carries the click type.
        Intent tap = new Intent(shadowOf(shown.contentIntent).getSavedIntent())
                .putExtra(AppNotificationReceiver.EXTRA_MSG_TYPE, AppNotificationReceiver.TYPE_CLICK);
        new AppNotificationReceiver().onReceive(app, tap);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), opened.getComponent().getClassName());
        // A tap both starts the route's screen with gohome set and cancels the notification, which
        // leaves the manager empty.
        assertTrue(opened.getBooleanExtra("gohome", false));
        assertEquals(0, notifications.size());

        // The dismissal sends the delete intent as saved. With the earlier tap, it must leave
        // click and dismiss entries, written as type|msg_id, as the last two tracked items.
        new AppNotificationReceiver().onReceive(app, shadowOf(shown.deleteIntent).getSavedIntent());
        List<String> tracked = UTrack.getInstance(app).getTracked();
        assertEquals(Arrays.asList("click|m1", "dismiss|m1"), tracked.subList(tracked.size() - 2, tracked.size()));
    }

    @Test
    public void aPushWithoutIdKeepsItsTapApartFromItsDismissal() throws Exception {
        // Push is switched on as the splash does, without the splash's own background work.
        PushAgent.getInstance(app).enable();
        PushAgent.getInstance(app).setPushIntentServiceClass(PushIntentService.class);
        assertTrue(PushAgent.getInstance(app).deliver("{\"title\":\"白银提醒\",\"text\":\"白银突破3450\"}"));
        Intent message = shadowOf(app).getNextStartedService();
        Robolectric.buildService(PushIntentService.class, message).create().get().onStartCommand(message, 0, 1);
        ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        for (int i = 0; i < 50 && notifications.size() == 0; i++) {
            Thread.sleep(100);
        }
        Notification shown = notifications.getAllNotifications().get(0);
        // Even without a msg_id, the tap and the dismissal must be separate pending intents, so
        // that neither stands in for the other.
        assertNotEquals(shown.contentIntent, shown.deleteIntent);
    }

    @Test
    public void theSplashBindsTheDeviceIdAsPushAlias() throws Exception {
        Robolectric.buildActivity(LoadingActivity.class).setup();
        String deviceId = DeviceHelper.getDeviceId(app);
        boolean bound = false;
        // A true result from removeAlias is taken as proof that the splash bound this device id as
        // the alias. The loop retries for about five seconds because the binding may happen after
        // setup returns.
        for (int i = 0; i < 50 && !bound; i++) {
            Thread.sleep(100);
            bound = PushAgent.getInstance(app).removeAlias(deviceId, "ALIAS_PUSH");
        }
        assertTrue(bound);
    }

    @Test
    public void aBoundClientGetsTheDeviceId() throws Exception {
        DeviceHelper.init(app);
        String deviceId = DeviceHelper.getDeviceId(app);
        // The service must be the one resolved for the org.OpenUDID.GETUDID action, so clients can
        // find it by intent.
        List<ResolveInfo> found = app.getPackageManager().queryIntentServices(new Intent("org.OpenUDID.GETUDID"), 0);
        assertEquals(OpenUDIDService.class.getName(), found.get(0).serviceInfo.name);
        IBinder binder = Robolectric.buildService(OpenUDIDService.class).create().get().onBind(new Intent());
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        // The request parcel holds a single int. Both parcels are rewound before reading because
        // writing leaves the position at the end. Transaction code 1 must succeed, and the reply
        // must echo the 7 and then carry the same id DeviceHelper returns.
        data.writeInt(7);
        data.setDataPosition(0);
        assertTrue(binder.transact(1, data, reply, 0));
        reply.setDataPosition(0);
        assertEquals(7, reply.readInt());
        assertEquals(deviceId, reply.readString());
    }
}
