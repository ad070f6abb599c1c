/*
 * Checks the static mapping from a news item type to the activity that opens it: expert news goes
 * to the strategy page, live activities to the web page, and oil news or an unlisted type goes to
 * the article screen.
 */
package me.gold.day.android.adapter;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import me.gold.day.android.ui.CopyDetailStrategyActivity;
import me.gold.day.android.ui.ShowNewsActivity;
import me.gold.day.android.ui.WebActivity;

public class MainNewsAdapterTest {

    @Test
    public void expertNewsOpensTheStrategyPageActivitiesTheWebPageAndTheRestTheArticle() {
        assertEquals(CopyDetailStrategyActivity.class.getName(), MainNewsAdapter.getActivityClassName(MainNewsAdapter.TYPE_EXPERT_NEWS));
        assertEquals(WebActivity.class.getName(), MainNewsAdapter.getActivityClassName(MainNewsAdapter.TYPE_LIVE_ACTIVITY));
        assertEquals(ShowNewsActivity.class.getName(), MainNewsAdapter.getActivityClassName(MainNewsAdapter.TYPE_OIL_NEWS));
        // 0 matches none of the named types, so this line covers the fallback branch.
        assertEquals(ShowNewsActivity.class.getName(), MainNewsAdapter.getActivityClassName(0));
    }
}
