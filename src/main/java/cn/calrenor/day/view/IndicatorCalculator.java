/*
 * Turns oldest-first candles into indicator arrays and chart-ready series. The helpers sma, ema,
 * smooth, boll, macd, kdj and rsi work on plain double arrays, usually the closes pulled out by
 * closes(). The public calculate methods wrap each result with series(). series() attaches time
 * and date and adds TEMP_KLINE_COUNT trailing points, so every line lines up with the chart's
 * blank candles. The two signal-scan methods take newest-first lists, compute in time order and
 * map the indices back. No state is kept between calls, and only calculateIndicators writes into
 * the candles it is given.
 */
package cn.calrenor.day.view;

import android.graphics.Color;

import cn.calrenor.day.view.entity.LineSeries;

import java.util.ArrayList;
import java.util.List;

/**
 * 技术指标计算。输入的K线按时间从早到晚排列(除注明倒序的方法外)。
 * <p>
 * 给图表用的指标线与K线一一对应,末尾再补 TEMP_KLINE_COUNT 个点,对应图表右侧那几根空K线
 * (图表在偏移不超过 8 时不画、也不计入范围的那几个点)。
 * <p>
 * 周期不足时用已有的数据计算: 第 i 根的 n 日均线取 max(0, i-n+1)..i 的平均。
 */
public class IndicatorCalculator {

    /** 图表右侧空K线的数量,与图表的 setTempKlineCount(8) 一致 */
    public static final int TEMP_KLINE_COUNT = 8;

    /**
     * The three colors go, in this order, to the first, second and third line of every multi-line
     * result below.
     */
    public static final int COLOR_1 = Color.parseColor("#00f4a7");
    public static final int COLOR_2 = Color.parseColor("#fe4a87");
    public static final int COLOR_3 = Color.parseColor("#feb705");

    private IndicatorCalculator() {
    }

    // ============ 基本算法

    static double[] closes(List<CandleData> klines) {
        // One slot per candle, in the list's order; an empty list gives an empty array, and every
        // helper below then returns empty arrays too.
        double[] x = new double[klines.size()];
        for (int i = 0; i < x.length; i++) {
            x[i] = klines.get(i).getClose();
        }
        return x;
    }

    /** 简单移动平均 */
    static double[] sma(double[] x, int n) {
        double[] out = new double[x.length];
        double sum = 0;
        for (int i = 0; i < x.length; i++) {
            // Running window sum: add the new value, then once the window is full subtract the
            // value that just left it, so each step costs constant time.
            sum += x[i];
            if (i >= n) {
                sum -= x[i - n];
            }
            // Early points divide by how many values exist so far. Example with n = 3 and x = 1,
            // 2, 3, 4: outputs 1, 1.5, 2, then (2+3+4)/3 = 3.
            out[i] = sum / Math.min(i + 1, n);
        }
        return out;
    }

    /** 指数移动平均, alpha = 2/(n+1), 第一个值取原值 */
    static double[] ema(double[] x, int n) {
        double[] out = new double[x.length];
        // For n = 12, alpha = 2/13, so each new close carries about 15% of the weight.
        double alpha = 2.0 / (n + 1);
        for (int i = 0; i < x.length; i++) {
            // Seeding with x[0] removes any warm-up gap; for non-empty input the first output
            // equals the first input.
            out[i] = i == 0 ? x[0] : alpha * x[i] + (1 - alpha) * out[i - 1];
        }
        return out;
    }

    /** 加权平滑 Y = (X + (n-1) * Y') / n, 第一个值取原值 */
    static double[] smooth(double[] x, int n) {
        double[] out = new double[x.length];
        for (int i = 0; i < x.length; i++) {
            // Each step keeps (n-1)/n of the previous output; with n = 14 that is 13/14, and n = 1
            // returns the input unchanged.
            out[i] = i == 0 ? x[0] : (x[i] + (n - 1) * out[i - 1]) / n;
        }
        return out;
    }

    /** 布林线 {中轨, 上轨, 下轨}: 中轨为 n 日均线, 上下轨为中轨 ± width 倍总体标准差 */
    static double[][] boll(double[] x, int n, double width) {
        // The middle band reuses sma, so for point i it averages the same from..i window used for
        // the deviation below.
        double[] mid = sma(x, n);
        double[] up = new double[x.length];
        double[] down = new double[x.length];
        for (int i = 0; i < x.length; i++) {
            int from = Math.max(0, i - n + 1);
            double var = 0;
            for (int j = from; j <= i; j++) {
                var += (x[j] - mid[i]) * (x[j] - mid[i]);
            }
            // Divides by the window's count, not by count minus one. Example: window 1, 2, 3 has
            // mean 2, squared deviations 1+0+1 = 2 and sd = sqrt(2/3) ≈ 0.816, so with width 2 the
            // bands are about 3.63 and 0.37.
            double sd = Math.sqrt(var / (i - from + 1));
            up[i] = mid[i] + width * sd;
            down[i] = mid[i] - width * sd;
        }
        return new double[][] { mid, up, down };
    }

    /** MACD {DIF, DEA, MACD柱}: DIF = EMA(short) - EMA(long), DEA = DIF 的 EMA(signal), 柱 = 2 * (DIF - DEA) */
    static double[][] macd(double[] x, int shortPeriod, int longPeriod, int signalPeriod) {
        double[] fast = ema(x, shortPeriod);
        double[] slow = ema(x, longPeriod);
        double[] dif = new double[x.length];
        for (int i = 0; i < x.length; i++) {
            dif[i] = fast[i] - slow[i];
        }
        // The signal line smooths DIF itself, so it can only be computed after the DIF loop has
        // filled every slot.
        double[] dea = ema(dif, signalPeriod);
        double[] bar = new double[x.length];
        for (int i = 0; i < x.length; i++) {
            // Example: DIF 0.5 and DEA 0.3 give a bar of 0.4; the bar's sign shows whether DIF is
            // above DEA.
            bar[i] = 2 * (dif[i] - dea[i]);
        }
        return new double[][] { dif, dea, bar };
    }

    /**
     * KDJ {K, D}: RSV = (收盘 - n日最低) / (n日最高 - n日最低) * 100 (最高等于最低时为 50),
     * K = 2/3 K' + 1/3 RSV, D = 2/3 D' + 1/3 K, K' 和 D' 初值 50。
     */
    static double[][] kdj(List<CandleData> klines, int n) {
        int size = klines.size();
        double[] k = new double[size];
        double[] d = new double[size];
        // Both smoothed values start from 50 before the first candle.
        double prevK = 50, prevD = 50;
        for (int i = 0; i < size; i++) {
            // Seeding with the current candle means the inner loop scans only the earlier candles
            // of the window, and a one-candle window still works.
            double hh = klines.get(i).getHigh(), ll = klines.get(i).getLow();
            for (int j = Math.max(0, i - n + 1); j < i; j++) {
                hh = Math.max(hh, klines.get(j).getHigh());
                ll = Math.min(ll, klines.get(j).getLow());
            }
            double rsv = hh == ll ? 50 : (klines.get(i).getClose() - ll) / (hh - ll) * 100;
            // Example for the first candle with RSV 80: K = 50*2/3 + 80/3 = 60, then D = 50*2/3 +
            // 60/3 ≈ 53.33.
            k[i] = prevK * 2 / 3 + rsv / 3;
            d[i] = prevD * 2 / 3 + k[i] / 3;
            prevK = k[i];
            prevD = d[i];
        }
        return new double[][] { k, d };
    }

    /**
     * RSI = 涨幅的平滑均值 / 涨跌幅绝对值的平滑均值 * 100 (平滑见 smooth, 第一根无涨跌);
     * 没有涨跌时为 50。
     */
    static double[] rsi(double[] x, int n) {
        double[] up = new double[x.length];
        double[] all = new double[x.length];
        // Index 0 stays zero in both arrays because there is no earlier close to compare with.
        for (int i = 1; i < x.length; i++) {
            double change = x[i] - x[i - 1];
            up[i] = Math.max(change, 0);
            all[i] = Math.abs(change);
        }
        double[] avgUp = smooth(up, n);
        double[] avgAll = smooth(all, n);
        double[] out = new double[x.length];
        for (int i = 0; i < x.length; i++) {
            // Example with n = 2 and closes 10, 11, 10.5: gains 0, 1, 0 and moves 0, 1, 0.5 smooth
            // to 0, 0.5, 0.25 and 0, 0.5, 0.5, giving 50, 100, 50.
            out[i] = avgAll[i] == 0 ? 50 : avgUp[i] / avgAll[i] * 100;
        }
        return out;
    }

    // ============ 给图表的指标线

    /** 与K线对应的指标点, 末尾补 TEMP_KLINE_COUNT 个与最后一点同值的点 */
    static LineSeries<CandleData> series(List<CandleData> klines, double[] values, int color) {
        List<CandleData> points = new ArrayList<CandleData>();
        // klines must hold at least values.length candles; callers build values from the same
        // klines, so the sizes match.
        for (int i = 0; i < values.length; i++) {
            CandleData point = new CandleData();
            point.setValue((float) values[i]);
            point.setTime(klines.get(i).getTime());
            point.setDate(klines.get(i).getDate());
            points.add(point);
        }
        // Padding points carry only a value, with no time or date: the last value, or 0 when
        // values is empty.
        for (int i = 0; i < TEMP_KLINE_COUNT; i++) {
            CandleData point = new CandleData();
            point.setValue(values.length > 0 ? (float) values[values.length - 1] : 0);
            points.add(point);
        }
        return new LineSeries<CandleData>(points, color);
    }

    /** 三条简单均线 */
    public static List<LineSeries<CandleData>> calculateSma(List<CandleData> klines, int period1, int period2, int period3) {
        double[] x = closes(klines);
        List<LineSeries<CandleData>> lines = new ArrayList<LineSeries<CandleData>>();
        // Closes are pulled out once and shared by all three averages.
        lines.add(series(klines, sma(x, period1), COLOR_1));
        lines.add(series(klines, sma(x, period2), COLOR_2));
        lines.add(series(klines, sma(x, period3), COLOR_3));
        return lines;
    }

    public static LineSeries<CandleData> calculateEma(List<CandleData> klines, int period) {
        return calculateEma(klines, period, COLOR_1);
    }

    public static LineSeries<CandleData> calculateEma(List<CandleData> klines, int period, int color) {
        return series(klines, ema(closes(klines), period), color);
    }

    /** 布林线: 中轨、上轨、下轨 */
    public static List<LineSeries<CandleData>> calculateBoll(List<CandleData> klines, int period, double width) {
        double[][] b = boll(closes(klines), period, width);
        List<LineSeries<CandleData>> lines = new ArrayList<LineSeries<CandleData>>();
        lines.add(series(klines, b[0], COLOR_1));
        lines.add(series(klines, b[1], COLOR_2));
        lines.add(series(klines, b[2], COLOR_3));
        return lines;
    }

    /** MACD 的 DIF 和 DEA 线 */
    public static List<LineSeries<CandleData>> calculateMacdLines(List<CandleData> klines, int shortPeriod, int longPeriod, int signalPeriod) {
        // Only DIF and DEA become lines here; calculateMacdSticks runs the whole MACD again to get
        // the bars.
        double[][] m = macd(closes(klines), shortPeriod, longPeriod, signalPeriod);
        List<LineSeries<CandleData>> lines = new ArrayList<LineSeries<CandleData>>();
        lines.add(series(klines, m[0], COLOR_1));
        lines.add(series(klines, m[1], COLOR_2));
        return lines;
    }

    /** MACD 柱: 正值放在 high (upValue), 负值放在 low (downValue), 另一个为 0 */
    public static List<CandleData> calculateMacdSticks(List<CandleData> klines, int shortPeriod, int longPeriod, int signalPeriod) {
        double[] bar = macd(closes(klines), shortPeriod, longPeriod, signalPeriod)[2];
        List<CandleData> sticks = new ArrayList<CandleData>();
        // Runs TEMP_KLINE_COUNT past the data so the stick list lines up with the padded lines;
        // the extra sticks stay as new, unset CandleData.
        for (int i = 0; i < bar.length + TEMP_KLINE_COUNT; i++) {
            CandleData stick = new CandleData();
            if (i < bar.length) {
                // A bar of exactly 0 sets both fields to 0. Example: -0.4 gives high 0 and low
                // -0.4.
                stick.setHigh(bar[i] > 0 ? bar[i] : 0);
                stick.setLow(bar[i] > 0 ? 0 : bar[i]);
                stick.setTime(klines.get(i).getTime());
                stick.setDate(klines.get(i).getDate());
            }
            sticks.add(stick);
        }
        return sticks;
    }

    /** KDJ 的 K 和 D 线 */
    public static List<LineSeries<CandleData>> calculateKdj(List<CandleData> klines, int period) {
        double[][] kd = kdj(klines, period);
        List<LineSeries<CandleData>> lines = new ArrayList<LineSeries<CandleData>>();
        lines.add(series(klines, kd[0], COLOR_1));
        lines.add(series(klines, kd[1], COLOR_2));
        return lines;
    }

    /** 三条 RSI 线 */
    public static List<LineSeries<CandleData>> calculateRsi(List<CandleData> klines, int period1, int period2, int period3) {
        double[] x = closes(klines);
        List<LineSeries<CandleData>> lines = new ArrayList<LineSeries<CandleData>>();
        lines.add(series(klines, rsi(x, period1), COLOR_1));
        lines.add(series(klines, rsi(x, period2), COLOR_2));
        lines.add(series(klines, rsi(x, period3), COLOR_3));
        return lines;
    }

    // ============ 信号扫描

    /**
     * 与 klines 一一对应的 EMA 点(值在 value 中)。newestFirst 为 true 时 klines 按时间从晚到早排列,
     * EMA 仍按时间从早到晚递推。
     */
    public static List<CandleData> calculateEma(List<CandleData> klines, int period, boolean newestFirst) {
        int size = klines.size();
        double[] x = new double[size];
        for (int i = 0; i < size; i++) {
            // Reads the list back to front when newestFirst is true, so x is oldest-first before
            // ema runs.
            x[i] = klines.get(newestFirst ? size - 1 - i : i).getClose();
        }
        double[] e = ema(x, period);
        List<CandleData> points = new ArrayList<CandleData>();
        for (int i = 0; i < size; i++) {
            // Maps output position i back to its time-order index. Example with three candles
            // newest-first: i = 0 is the newest candle, which is x index 2, so it gets e[2], the
            // EMA at the newest close.
            int src = newestFirst ? size - 1 - i : i;
            CandleData point = new CandleData();
            // Unlike series, no padding points and no date are added here.
            point.setValue((float) e[src]);
            point.setTime(klines.get(i).getTime());
            points.add(point);
        }
        return points;
    }

    /**
     * 给信号扫描用: 在 newestFirst (按时间从晚到早) 的K线上填入 MA5/10/20/30/60、RSI(rsiPeriod)
     * 和布林线(bollPeriod, bollWidth), 按 chronological (同一组K线, 从早到晚) 计算。
     * 返回的列表与图表的K线一样: 前面 TEMP_KLINE_COUNT 根空K线, 再接 newestFirst。
     */
    public static List<CandleData> calculateIndicators(List<CandleData> newestFirst, List<CandleData> chronological,
            int rsiPeriod, int bollPeriod, int bollWidth) {
        // All values come from the oldest-first list; newestFirst only decides which candle
        // objects receive them.
        double[] x = closes(chronological);
        double[] ma5 = sma(x, 5), ma10 = sma(x, 10), ma20 = sma(x, 20), ma30 = sma(x, 30), ma60 = sma(x, 60);
        double[] r = rsi(x, rsiPeriod);
        // bollWidth is an int here and widens to double for boll.
        double[][] b = boll(x, bollPeriod, bollWidth);
        List<CandleData> out = new ArrayList<CandleData>();
        for (int i = 0; i < TEMP_KLINE_COUNT; i++) {
            out.add(new CandleData());
        }
        int size = chronological.size();
        for (int n = 0; n < newestFirst.size(); n++) {
            // Newest-first position n maps to time-order index size-1-n; with 100 candles, n = 0
            // reads index 99. Both lists must hold the same candles in opposite orders, because a
            // longer newestFirst would index below zero.
            int i = size - 1 - n;
            // The candles of newestFirst are modified in place, and those same objects go into the
            // result.
            CandleData c = newestFirst.get(n);
            c.setMa5(ma5[i]);
            c.setMa10(ma10[i]);
            c.setMa20(ma20[i]);
            c.setMa30(ma30[i]);
            c.setMa60(ma60[i]);
            c.setRsi(r[i]);
            c.setBollMid(b[0][i]);
            c.setBollUp(b[1][i]);
            c.setBollDown(b[2][i]);
            out.add(c);
        }
        return out;
    }
}
