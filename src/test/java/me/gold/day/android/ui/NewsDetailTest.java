/*
 * Robolectric tests of ShowNewsActivity, CopyDetailStrategyActivity and ImageViewAttachActivity
 * that check the HTML each article screen hands to its WebView. Every content check goes through
 * the shown helper, which reads the data of the last loadDataWithBaseURL call from the WebView's
 * shadow. Articles are fetched by id, optionally with an api template, or passed directly in a
 * content extra. A missing article must raise the network toast and hide the WebView. The strategy
 * test calls the JavaScript interface registered as imagelistner directly, then follows the
 * picture viewer until its zoom attacher exists.
 */
package me.gold.day.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import cn.calrenor.day.config.AppSettings;
import cn.calrenor.day.model.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import me.gold.day.android.tools.JsObject;

/**
 * The article screens and the picture viewer, loading from the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsDetailTest {

    @Before
    public void startStandIns() {
        Screens.start();
    }

    /**
     * Returns only the most recent load, so after a font change it sees the reloaded page. If
     * loadDataWithBaseURL was never called, the shadow returns null and the .data access throws.
     */
    private static String shown(WebView webView) {
        return shadowOf(webView).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void anArticleShowsItsBodyAndTextLinkAndSwitchesToLargeFont() {
        // The api extra holds an {ids} placeholder while id 108 is passed separately. The page
        // must contain both the article body and a related text link, at the default 16px font.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowNewsActivity.class)
                .putExtra("id", "108").putExtra("api", "http://api.example/news/important/{ids}");
        ShowNewsActivity activity = Robolectric.buildActivity(ShowNewsActivity.class, intent).setup().get();
        Screens.settle();
        String html = shown(activity.webView);
        assertTrue(html.contains("欧洲央行行长表示"));
        assertTrue(html.contains("新手如何参与贵金属投资"));
        assertTrue(html.contains("font-size:16px"));

        // One click on fontSizeButton must both store the large-font setting and reload the page
        // at 18px; shown() sees the reload because it reads the latest load.
        activity.fontSizeButton.performClick();
        assertTrue(AppSettings.getInstance(activity).isLargeFont());
        assertTrue(shown(activity.webView).contains("font-size:18px"));
    }

    @Test
    public void textBetweenTwoSizedParagraphsIsKept() {
        // Content passed directly needs no fetch, so no settle call is made. The middle, unstyled
        // paragraph must survive however the two sized paragraphs around it are handled.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowNewsActivity.class)
                .putExtra("content", "<p style=\"font-size:12px\">金价</p><p>走高</p><p style=\"font-size:12px\">银价</p>");
        ShowNewsActivity activity = Robolectric.buildActivity(ShowNewsActivity.class, intent).setup().get();
        assertTrue(shown(activity.webView).contains("走高"));
    }

    @Test
    public void aMissingArticleTellsTheNetworkFailedAndHidesThePage() {
        // Id 999 is expected to have no article behind it, so the screen must report a network
        // failure instead of showing a page.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowNewsActivity.class).putExtra("id", "999");
        ShowNewsActivity activity = Robolectric.buildActivity(ShowNewsActivity.class, intent).setup().get();
        Screens.settle();
        assertEquals("网络异常或网络延迟", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.webView.getVisibility());
    }

    @Test
    public void aStrategyArticleOpensItsPicturesInTheViewer() throws Exception {
        String picture = "http://image.host.example/strategy/301.jpg";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CopyDetailStrategyActivity.class)
                .putExtra("id", "301").putExtra("image_url", picture);
        CopyDetailStrategyActivity activity = Robolectric.buildActivity(CopyDetailStrategyActivity.class, intent).setup().get();
        Screens.settle();
        String html = shown(activity.webView);
        assertTrue(html.contains("白银日内策略：关注3450压力"));
        assertTrue(html.contains("区间内高抛低吸"));

        ((JsObject) shadowOf(activity.webView).getJavascriptInterface("imagelistner")).openImage(picture);
        shadowOf(Looper.getMainLooper()).idle();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageViewAttachActivity.class.getName(), open.getComponent().getClassName());

        ImageViewAttachActivity viewer = Robolectric.buildActivity(ImageViewAttachActivity.class, open).setup().get();
        // The attacher is set only after real time passes, so the loop polls up to 100 times, 50
        // ms apart (about 5 seconds), idling the main looper each round.
        for (int i = 0; i < 100 && viewer.attacher == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(viewer.imageView.getDrawable());
        assertNotNull(viewer.attacher);
        assertEquals(View.GONE, viewer.progressBar.getVisibility());
        assertFalse(viewer.isFinishing());
        // A tap at the photo's relative centre (0.5, 0.5) must close the viewer, which was checked
        // as still open just before.
        viewer.attacher.getOnPhotoTapListener().onPhotoTap(viewer.imageView, 0.5f, 0.5f);
        assertTrue(viewer.isFinishing());
    }
}
