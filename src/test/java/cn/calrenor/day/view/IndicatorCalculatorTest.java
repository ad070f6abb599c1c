/*
 * Builds short series with closes, where every bar has equal high, low and close, or with bar when
 * the range matters. Each calculator output is compared with hand-worked values within E. Line
 * results are read point by point through assertLine, while the MACD sticks and the newest-first
 * EMA come back as bar lists read directly.
 */
package cn.calrenor.day.view;

import static org.junit.Assert.assertEquals;

import cn.calrenor.day.view.entity.LineSeries;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Each indicator against values worked out by hand for a small series (oldest first). */
@RunWith(RobolectricTestRunner.class)
public class IndicatorCalculatorTest {

    /**
     * 0.001 absorbs the rounding in values such as 11/3 or square roots.
     */
    private static final double E = 1e-3;

    private static List<CandleData> closes(double... closes) {
        List<CandleData> list = new ArrayList<CandleData>();
        for (double c : closes) {
            list.add(bar(c, c, c));
        }
        return list;
    }

    private static CandleData bar(double high, double low, double close) {
        CandleData bar = new CandleData();
        bar.setHigh(high);
        bar.setLow(low);
        bar.setClose(close);
        return bar;
    }

    /**
     * Only the first expected.length points are compared, so trailing points such as the SMA
     * padding are left to separate checks.
     */
    private static void assertLine(LineSeries<CandleData> line, double... expected) {
        for (int i = 0; i < expected.length; i++) {
            assertEquals("point " + i, expected[i], line.getData().get(i).getValue(), E);
        }
    }

    @Test
    public void smaAveragesTheLastNClosesAndFewerAtTheStart() {
        // The three lines follow the periods 3, 2, 5. At point 2 the 3-average is (1+2+3)/3 = 2
        // and the 2-average is (2+3)/2 = 2.5, while point 0 averages just the one close.
        List<LineSeries<CandleData>> sma = IndicatorCalculator.calculateSma(closes(1, 2, 3, 4, 5), 3, 2, 5);
        assertLine(sma.get(0), 1, 1.5, 2, 3, 4);
        assertLine(sma.get(1), 1, 1.5, 2.5, 3.5, 4.5);
        assertLine(sma.get(2), 1, 1.5, 2, 2.5, 3);
        // one point per candle, then the chart's 8 empty candles carrying the last value
        assertEquals(5 + 8, sma.get(0).getData().size());
        // Index 12 is the last padding point and repeats the final 3-average, 4.
        assertEquals(4, sma.get(0).getData().get(12).getValue(), E);
    }

    @Test
    public void emaWeighsTheNewCloseByTwoOverNPlusOne() {
        // Weight 2/(3+1) = 0.5 with the first close as seed: 1, then 0.5*2 + 0.5*1 = 1.5, then
        // 0.5*3 + 0.5*1.5 = 2.25.
        assertLine(IndicatorCalculator.calculateEma(closes(1, 2, 3, 4, 5), 3), 1, 1.5, 2.25, 3.125, 4.0625);
        // newest first in, newest first out, still smoothed from the oldest
        List<CandleData> newestFirst = IndicatorCalculator.calculateEma(closes(5, 4, 3, 2, 1), 3, true);
        assertEquals(4.0625, newestFirst.get(0).getValue(), E);
        assertEquals(1, newestFirst.get(4).getValue(), E);
    }

    @Test
    public void bollBandsAreTheMeanPlusMinusWidthPopulationDeviations() {
        // At point 1 the window is 1,2: mean 1.5 and population deviation 0.5, so the bands are
        // 1.5 ± 2*0.5 = 2.5 and 0.5; a single close gives deviation 0.
        List<LineSeries<CandleData>> boll = IndicatorCalculator.calculateBoll(closes(1, 2, 3, 6), 3, 2);
        // window 1,2,3: mean 2, variance 2/3; window 2,3,6: mean 11/3, variance 26/9
        assertLine(boll.get(0), 1, 1.5, 2, 11.0 / 3);
        assertLine(boll.get(1), 1, 2.5, 2 + 2 * Math.sqrt(2.0 / 3), 11.0 / 3 + 2 * Math.sqrt(26.0 / 9));
        assertLine(boll.get(2), 1, 0.5, 2 - 2 * Math.sqrt(2.0 / 3), 11.0 / 3 - 2 * Math.sqrt(26.0 / 9));
    }

    @Test
    public void macdIsDifMinusDeaDoubledAndSticksSplitBySign() {
        // EMA2: 1, 5/3, 23/9; EMA3: 1, 1.5, 2.25 -> DIF 0, 1/6, 11/36; DEA (EMA2 of DIF) 0, 1/9, 13/54
        List<LineSeries<CandleData>> lines = IndicatorCalculator.calculateMacdLines(closes(1, 2, 3), 2, 3, 2);
        assertLine(lines.get(0), 0, 1.0 / 6, 11.0 / 36);
        assertLine(lines.get(1), 0, 1.0 / 9, 13.0 / 54);
        List<CandleData> sticks = IndicatorCalculator.calculateMacdSticks(closes(1, 2, 3), 2, 3, 2);
        // The stick is 2*(DIF - DEA) = 2*(11/36 - 13/54) = 2*7/108 = 7/54; it is positive, so it
        // goes in high with low 0.
        assertEquals(7.0 / 54, sticks.get(2).getHigh(), E);
        assertEquals(0, sticks.get(2).getLow(), E);
        // falling prices give a negative bar, kept as the down value
        CandleData falling = IndicatorCalculator.calculateMacdSticks(closes(3, 2, 1), 2, 3, 2).get(2);
        assertEquals(0, falling.getHigh(), E);
        assertEquals(-7.0 / 54, falling.getLow(), E);
    }

    @Test
    public void kdjSmoothsRsvOverTheHighLowRange() {
        List<CandleData> bars = new ArrayList<CandleData>();
        bars.add(bar(10, 8, 9));  // RSV 50
        bars.add(bar(12, 9, 11)); // range 8..12, RSV 75
        bars.add(bar(11, 7, 8));  // range 7..12, RSV 20
        List<LineSeries<CandleData>> kd = IndicatorCalculator.calculateKdj(bars, 3);
        // Weight 2/3 goes on the previous value and 1/3 on the new one: at point 1, K = 2/3*50 +
        // 1/3*75 = 175/3 and D = 2/3*50 + 1/3*175/3 = 475/9.
        assertLine(kd.get(0), 50, 175.0 / 3, 410.0 / 9);
        assertLine(kd.get(1), 50, 475.0 / 9, 1360.0 / 27);
    }

    @Test
    public void rsiIsTheShareOfSmoothedGains() {
        // changes +2, -1, +2; smoothed with weight 1/2 starting from 0
        List<LineSeries<CandleData>> rsi = IndicatorCalculator.calculateRsi(closes(1, 3, 2, 4), 2, 2, 2);
        // Point 0 has no change and reads 50, and point 1 has gain 1 against loss 0, so it reads
        // 100. Point 3 has gain 0.25 + 1 = 1.25 against loss 0.25, so it reads 100*1.25/1.5 =
        // 250/3.
        assertLine(rsi.get(0), 50, 100, 50, 250.0 / 3);
    }
}
