/*
 * Renders 40 made-up rising candles into a 600 by 400 bitmap with Robolectric's native graphics
 * and checks two results of one draw. The position callback must receive exactly the candle whose
 * time matches the up signal, and red pixels must appear in the newest candle's column. The chart
 * list, its oldest-first copy for the averages and MACD, and the padded stick list all come from
 * the same loop, so their times line up.
 */
package cn.calrenor.day.view.view.dksignal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import cn.calrenor.day.entity.DkSignal;
import cn.calrenor.day.view.CandleData;
import cn.calrenor.day.view.IndicatorCalculator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The DK chart draws given candles and reports the candle its signal matched. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DKSignalChartTest {

    @Test
    public void drawsRisingCandlesAndReportsTheSignalCandle() {
        // 40 rising hourly candles, newest first as the quote server sends them
        List<CandleData> klines = new ArrayList<CandleData>();
        long newest = 1438596000000L;
        for (int i = 0; i < 40; i++) {
            CandleData c = new CandleData();
            // With base = 100 - i, the newest candle (i = 0) opens at 100 and closes at 103, and
            // each older one sits one lower, so prices climb toward the present. Close above open
            // makes every candle a positive one, drawn in the positive fill colour.
            double base = 100 - i;
            c.setOpen(base);
            c.setClose(base + 3);
            c.setHigh(base + 3.5);
            c.setLow(base - 0.5);
            // Times step back one hour per index, so klines.get(5) is five hours older than the
            // newest candle.
            c.setTime(newest - i * 3600000L);
            c.setDate("2015-08-03 10:00");
            klines.add(c);
        }
        // The indicator calculators get this reversed, oldest-first copy, while the chart itself
        // gets the newest-first list.
        List<CandleData> chronological = new ArrayList<CandleData>(klines);
        Collections.reverse(chronological);
        // Eight blank candles go in front of the real ones, the same count that is passed to
        // setTempKlineCount.
        List<CandleData> stickData = new ArrayList<CandleData>();
        for (int i = 0; i < 8; i++) {
            stickData.add(new CandleData());
        }
        stickData.addAll(klines);

        DKSignalChart chart = new DKSignalChart(RuntimeEnvironment.getApplication());
        chart.setAxisXTitleQuadrantHeight(30);
        chart.setAxisYTitleQuadrantWidth(60);
        chart.setQuadrantHeightTop(10);
        chart.setQuadrantHeightMiddle(15);
        chart.setTempKlineCount(8);
        chart.setStickWidth(10);
        chart.setPositiveStickFillColor(Color.RED);
        chart.setStickData(stickData);
        chart.setLinesData(IndicatorCalculator.calculateSma(chronological, 5, 10, 20));
        chart.setButtomNormLineDatas(IndicatorCalculator.calculateMacdLines(chronological, 12, 26, 9));
        chart.setButtomStickData(IndicatorCalculator.calculateMacdSticks(chronological, 12, 26, 9));
        DkSignal signal = new DkSignal();
        // Candle times are in milliseconds and the signal time is divided by 1000, yet the
        // assertion below expects the chart to match it back to klines.get(5).
        signal.setPdaTime(klines.get(5).getTime() / 1000);
        signal.setPdaUpOrDown(DkSignal.SIGNAL_ORIENTATION_UP);
        chart.setDkSignalList(Collections.singletonList(signal));
        final List<CandleData> reported = new ArrayList<CandleData>();
        // The callback is registered after the signal list, so the report can only come from
        // measure, layout or draw.
        chart.setLasteDKPosCallBack(new DKSignalSuperChart.PositionCallback() {
            @Override
            public void onPositionChanged(CandleData data) {
                reported.add(data);
            }
        });

        // Exact measure specs and a full layout give the chart its 600 by 400 size before draw,
        // which the pixel coordinates below depend on.
        chart.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        chart.layout(0, 0, 600, 400);
        Bitmap bitmap = Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888);
        chart.draw(new Canvas(bitmap));

        assertEquals(Collections.singletonList(klines.get(5)), reported);
        // the newest candle sits in the ninth slot from the right edge of the data area (538 px)
        int x = 538 - 9 * 10 + 5;
        int red = 0;
        for (int y = 0; y < 259; y++) { // main chart: (400 - 30) * 0.7
            if (bitmap.getPixel(x, y) == Color.RED) {
                red++;
            }
        }
        assertTrue("candle body drawn, red pixels: " + red, red > 5);
    }
}
