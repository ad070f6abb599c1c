package cn.calrenor.day.view.view;

import android.content.Context;
import android.util.AttributeSet;

import cn.calrenor.day.view.CandleData;

/**
 * 带多空信号的K线图。信号扫描用 EMA_PERIOD_1 与 EMA_PERIOD_2 两条 EMA 的交叉;
 * 找到信号K线时通知 OnCandleLoadedListener(经 setLasteDKPosCallBack)。
 */
public class DKCandleStickChart extends NormUnionCandleStickChart {

    public static final int EMA_PERIOD_1 = 12;
    public static final int EMA_PERIOD_2 = 26;

    public DKCandleStickChart(Context context) {
        super(context);
    }

    public DKCandleStickChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DKCandleStickChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public interface OnCandleLoadedListener {
        void onCandleLoaded(CandleData candle);
    }
}
