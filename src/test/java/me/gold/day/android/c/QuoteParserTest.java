/*
 * Feeds single quote-feed lines and a kline JSON array to QuoteParser and checks which fields it
 * keeps and when it gives up. parseQuote returns null for lines that lack a treaty or are not
 * complete JSON objects. A quote with a treaty but no price is still returned, but it is flagged
 * as not holding data.
 */
package me.gold.day.android.c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cn.calrenor.day.entity.Optional;
import cn.calrenor.day.view.CandleData;

import java.util.List;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QuoteParserTest {

    @Test
    public void aFeedLineBecomesAQuoteWithData() {
        Optional quote = QuoteParser.parseQuote("{\"goodsid\":3,\"treaty\":\"AG\",\"productCode\":\"AG\",\"type\":\"TJPME\","
                + "\"newest\":\"4012.5\",\"closed\":\"4000\",\"add_time\":\"2015-08-03 10:15:30\",\"optional\":true}");
        assertEquals("AG", quote.getTreaty());
        assertEquals(3, quote.getGoodsid());
        assertEquals("4012.5", quote.getNewest());
        assertEquals("2015-08-03 10:15:30", quote.getAdd_time());
        assertTrue(quote.isOptional());
        assertTrue(quote.isInitData());
    }

    @Test
    public void aQuoteWithoutPriceHasNoDataAndOtherLinesAreNoQuote() {
        assertFalse(QuoteParser.parseQuote("{\"treaty\":\"AG\"}").isInitData());
        // A price alone, a bare status word and a cut-off object all yield null rather than a
        // quote.
        assertNull(QuoteParser.parseQuote("{\"newest\":\"1\"}"));
        assertNull(QuoteParser.parseQuote("OK"));
        assertNull(QuoteParser.parseQuote("{\"treaty\":"));
    }

    @Test
    public void eachBarTakesThePreviousBarsCloseAsZuoShou() throws Exception {
        // Bars arrive newest first, and each bar's zuoShou is the close of the bar after it in the
        // array. So bar 0 gets 3 from bar 1, while the last, oldest bar has nothing to take and
        // stays 0.
        List<CandleData> bars = QuoteParser.parseKline(new JSONArray("["
                + "{\"time\":1438568100000,\"open\":3,\"high\":5,\"low\":2,\"close\":4},"
                + "{\"time\":1438568040000,\"open\":2,\"high\":3,\"low\":1,\"close\":3}]"));
        assertEquals(2, bars.size());
        assertEquals(3.0, bars.get(0).getZuoShou(), 0);
        assertEquals(0.0, bars.get(1).getZuoShou(), 0);
        assertEquals(1438568100000L, bars.get(0).getTime());
        assertEquals(4.0, bars.get(0).getClose(), 0);
    }
}
