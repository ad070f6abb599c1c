package me.gold.day.android.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.app.share.entity.ShareEntity;
import com.app.share.util.ShareHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    @Test
    public void aSharedLinkComesBackAsSuccess() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ShareEntity entity = new ShareEntity();
        entity.setTitle("活动");
        entity.setLinkUrl("http://mobile.example/act");
        new ShareHelper(host).shareWith(host, entity, 10).openShare(host);

        Intent callback = Shadows.shadowOf(host).getNextStartedActivity();
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, callback).setup().get();

        assertEquals("分享成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(entry.isFinishing());
    }
}
