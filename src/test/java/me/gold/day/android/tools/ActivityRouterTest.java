/*
 * Checks that a web view route becomes an intent whose percent-encoded url parameter is decoded.
 * parseRouteIntent builds the intent, WebActivity runs with it, and the test reads the last URL
 * its WebView loaded.
 */
package me.gold.day.android.tools;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import cn.calrenor.day.model.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import me.gold.day.android.ui.WebActivity;

@RunWith(RobolectricTestRunner.class)
public class ActivityRouterTest {

    @Test
    public void aWebRouteOpensItsDecodedAddress() {
        Intent intent = ActivityRouter.parseRouteIntent(RuntimeEnvironment.getApplication(),
                "touzile://webView?url=http%3A%2F%2Fmobile.portal.example%2Fvote%2F801.html&title=vote");
        // setup() runs create, start and resume, so the page load has been requested by the time
        // the shadow is read.
        WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        WebView webView = (WebView) web.findViewById(R.id.webview1);
        assertEquals("http://mobile.portal.example/vote/801.html", shadowOf(webView).getLastLoadedUrl());
    }
}
