/*
 * Handles a long press on the main chart by turning off its indicator-line drawing and showing the
 * cross-line overlay. It copies the main chart's last X/Y positions, draw offset and stick width
 * to the overlay so the overlay lines up with the candles. It then redraws and notifies the
 * overlay. The candle at the overlay's cursor goes to the activity's updateQuote, with "--" as the
 * text when there is no candle or the candle has no date.
 */
package me.gold.day.android.ui.fragment.kline;

import android.view.View;

import cn.calrenor.day.view.CandleData;
import cn.calrenor.day.view.view.BaseChart;

import me.gold.day.android.ui.liveroom.common.LogUtil;

class ChartLongClickListener2 implements View.OnLongClickListener {

    final DkSignalFragment fragment;

    ChartLongClickListener2(DkSignalFragment fragment) {
        this.fragment = fragment;
    }

    @Override
	public boolean onLongClick(View v) {
    	 LogUtil.logError(DkSignalFragment.TAG, "unionCandleStickChart setOnLongClickListener--");
         fragment. klineChart.setDrawNormLine(false);
         fragment.klineChart.invalidate();
         fragment.klineChart.notifyEventAll((BaseChart) fragment.klineChart);
         fragment.crossLineChart.setVisibility(View.VISIBLE);
         fragment.crossLineChart.setLastPositionX(fragment.klineChart.getLastPositionX());
         fragment.crossLineChart.setLastPositionY(fragment.klineChart.getLastPositionY());
         fragment.crossLineChart.setDrawOffset(fragment.klineChart.getDrawOffset());
         fragment.crossLineChart.setStickWidth(fragment.klineChart.getStickWidth());
         fragment.crossLineChart.setGlineType("CLOSE_LINE_TYPE");
         fragment.crossLineChart.setShowBorderText(true);
         fragment.crossLineChart.invalidate();
         fragment.crossLineChart.notifyEventAll((BaseChart) fragment.crossLineChart);
         CandleData data= fragment.crossLineChart.getStickAtCursor(true);
         if(data!=null && data.getDate()!=null){
         	fragment.productActivity.updateQuote(data, null);
         }else{
         	fragment.productActivity.updateQuote(data, "--");
         }
		// Returning true consumes the long press, so Android delivers no click for the same
		// gesture.
		return true;
	}

}
