/*
 * Runs UserInfoDao and OptionalDao on Robolectric's application context, taking each store from
 * empty through save, read, update and delete in one test apiece.
 */
package cn.calrenor.day.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import cn.calrenor.day.entity.Optional;
import cn.calrenor.day.entity.trude.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import me.gold.day.android.c.QuoteParser;

@RunWith(RobolectricTestRunner.class)
public class DaoRoundTripTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Only the id is set, which is all the tests compare.
     */
    private static UserInfo user(String userId) {
        UserInfo user = new UserInfo();
        user.setUserId(userId);
        return user;
    }

    @Test
    public void theStoredUserIsReplacedOnSaveAndGoneAfterDelete() {
        UserInfoDao dao = new UserInfoDao(context);
        // The user store is expected to be empty when the test begins.
        assertFalse(dao.hasUserInfo());

        assertTrue(dao.saveUserInfo(user("7")));
        // A second save with another id also succeeds, and reading back gives only the latest
        // user.
        assertTrue(dao.saveUserInfo(user("8")));
        assertEquals("8", dao.getUserInfo().getUserId());

        assertTrue(dao.deleteUserInfo());
        assertNull(dao.getUserInfo());
    }

    @Test
    public void aQuoteForAWatchedProductKeepsTheLocalWatchState() {
        OptionalDao dao = new OptionalDao(context);
        Optional product = QuoteParser.parseQuote("{\"treaty\":\"AG\",\"productCode\":\"AG\",\"title\":\"白银\",\"newest\":\"4000\"}");
        assertTrue(dao.saveOptional(product));
        Optional stored = dao.getOptionalByTreaty("AG");
        stored.setOptional(true);
        stored.setTop(3);
        assertTrue(dao.updateOptional(stored));

        // The second quote has a blank title and a new price; saving it must update the price and
        // leave the stored title, watch flag and top value as they were.
        assertTrue(dao.saveOptional(QuoteParser.parseQuote("{\"treaty\":\"AG\",\"productCode\":\"AG\",\"title\":\" \",\"newest\":\"4012\"}")));

        Optional quoted = dao.getOptionalByProductCode("AG");
        assertEquals("4012", quoted.getNewest());
        assertEquals("白银", quoted.getTitle());
        assertTrue(quoted.isOptional());
        assertEquals(3, quoted.getTop());
        // Only AG has been flagged, so the count is 1 until cancelOptional clears it.
        assertEquals(1, dao.countFlaggedOptionals());

        assertTrue(dao.cancelOptional(quoted));
        assertEquals(0, dao.countFlaggedOptionals());
        assertTrue(dao.deleteAllOptionals());
        assertNull(dao.getOptionalByTreaty("AG"));
    }
}
