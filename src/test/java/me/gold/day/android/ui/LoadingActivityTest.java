/*
 * Checks the splash screen in three ways: skipping the countdown goes to NaviActivity, a startup
 * image fetched on one start is stored and shown on the next, and tapping the picture opens its
 * event screen. Screens.start runs before each test. The image test runs Screens.background's
 * tasks to completion so the download finishes. The event test instead polls the "cache_img"
 * preferences until the event JSON appears.
 */
package me.gold.day.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import cn.calrenor.day.model.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class LoadingActivityTest {

    @Before
    public void startStandIns() {
        Screens.start();
    }

    @Test
    public void skipLeavesTheSplashBeforeTheCountdownEnds() {
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        // Nothing is started while the countdown is still running and nobody has skipped it.
        assertNull(shadowOf(loading).getNextStartedActivity());
        loading.countdownView.performClick();
        // Idling runs what the click queued on the main looper before the started activity is
        // read.
        shadowOf(loading.getMainLooper()).idle();
        assertEquals(NaviActivity.class.getName(), shadowOf(loading).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theStartupImageIsCachedAndShownOnTheNextStart() {
        // Native graphics mode lets the stored file decode to a real Bitmap when the second
        // instance opens.
        LoadingActivity first = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        Screens.background.runAll();
        // The image's URL is kept as the cache key, and the bytes are written to WELCOME_FILE in
        // the app's files.
        String key = first.getSharedPreferences("cache_img", Context.MODE_PRIVATE).getString("welcom_img_cachekey", null);
        assertEquals("http://image.host.example/startup/welcome.jpg", key);
        assertTrue(first.getFileStreamPath(LoadingActivity.WELCOME_FILE).length() > 0);

        // A second splash in the same test must show the stored image as a BitmapDrawable with a
        // bitmap.
        LoadingActivity second = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        ImageView image = (ImageView) second.findViewById(R.id.img_welcome);
        assertTrue(image.getDrawable() instanceof BitmapDrawable);
        assertNotNull(((BitmapDrawable) image.getDrawable()).getBitmap());
    }

    @Test
    public void tappingTheSplashPictureOpensItsEvent() throws Exception {
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        SharedPreferences cache = loading.getSharedPreferences("cache_img", Context.MODE_PRIVATE);
        // Waits up to 50 × 100 ms = 5 s for the event JSON to be saved before tapping.
        for (int i = 0; i < 50 && cache.getString("welcom_img_eventInfoJson", null) == null; i++) {
            Thread.sleep(100);
        }
        // The tap opens PersonalChooseExchangeActivity with gohome true and finishes the splash.
        loading.findViewById(R.id.img_welcome).performClick();
        Intent opened = shadowOf(loading).getNextStartedActivity();
        assertEquals(PersonalChooseExchangeActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue(opened.getBooleanExtra("gohome", false));
        assertTrue(loading.isFinishing());
    }
}
