/*
 * Exercises AppSettings under Robolectric, which supplies the application context getInstance
 * needs. One test writes every indicator period and reads each back through a second getInstance
 * call. The other checks how buildUrl joins a parameter map onto a URL, with and without an
 * existing query.
 */
package cn.calrenor.day.config;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.LinkedHashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AppSettingsTest {

    @Test
    public void eachIndicatorPeriodIsStoredUnderItsOwnKey() {
        AppSettings settings = AppSettings.getInstance(RuntimeEnvironment.getApplication());
        // The values differ from each other except 3, used by both the short SMA and the Boll
        // deviation, so a setter writing another one's key shows up as a wrong number on read.
        settings.setSmaShortPeriod(3);
        settings.setSmaMiddlePeriod(7);
        settings.setSmaLongPeriod(30);
        settings.setEmaFirstParam(4);
        settings.setEmaSecondParam(8);
        settings.setEmaThirdParam(40);
        settings.setMacdShortPeriod(11);
        settings.setMacdLongPeriod(27);
        settings.setMacdSignalPeriod(6);
        settings.setRsiShortPeriod(5);
        settings.setRsiMiddlePeriod(14);
        settings.setRsiLongPeriod(28);
        settings.setKdjPeriod(13);
        settings.setBollPeriod(21);
        settings.setBollDeviation(3);

        AppSettings read = AppSettings.getInstance(RuntimeEnvironment.getApplication());
        assertEquals(3, read.getSmaShortPeriod());
        assertEquals(7, read.getSmaMiddlePeriod());
        assertEquals(30, read.getSmaLongPeriod());
        assertEquals(4, read.getEmaFirstParam());
        assertEquals(8, read.getEmaSecondParam());
        assertEquals(40, read.getEmaThirdParam());
        assertEquals(11, read.getMacdShortPeriod());
        assertEquals(27, read.getMacdLongPeriod());
        assertEquals(6, read.getMacdSignalPeriod());
        assertEquals(5, read.getRsiShortPeriod());
        assertEquals(14, read.getRsiMiddlePeriod());
        assertEquals(28, read.getRsiLongPeriod());
        assertEquals(13, read.getKdjPeriod());
        assertEquals(21, read.getBollPeriod());
        assertEquals(3, read.getBollDeviation());
    }

    @Test
    public void buildUrlStartsOrExtendsTheQueryAndEncodesTheValues() {
        AppSettings settings = AppSettings.getInstance(RuntimeEnvironment.getApplication());
        // LinkedHashMap keeps insertion order, and the expected strings list code before auth.
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("code", "XAG 1");
        params.put("auth", "a&b");
        // Values are form-encoded: the space in "XAG 1" becomes "+" and the "&" in "a&b" becomes
        // "%26", so it cannot split the parameter.
        assertEquals("http://api.quotes-backend.example/goods?code=XAG+1&auth=a%26b",
                settings.buildUrl("http://api.quotes-backend.example/goods", params));
        // A URL that already has a query is extended with "&" rather than a second "?".
        assertEquals("http://api.quotes-backend.example/goods?source=2&code=XAG+1&auth=a%26b",
                settings.buildUrl("http://api.quotes-backend.example/goods?source=2", params));
    }
}
