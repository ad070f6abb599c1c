package cn.calrenor.day.view.view;

import cn.calrenor.day.view.CandleData;

/**
 * 多空信号: 信号扫描用 EMA_PERIOD_1 与 EMA_PERIOD_2 两条 EMA 的交叉;
 * 找到信号K线时通知 OnCandleLoadedListener。
 */
public class DKCandleStickChart {

    public static final int EMA_PERIOD_1 = 12;
    public static final int EMA_PERIOD_2 = 26;

    public interface OnCandleLoadedListener {
        void onCandleLoaded(CandleData candle);
    }
}
