/*
 * Handles a tap on the cross-line overlay. Unless the overlay reports it is near, it turns
 * indicator-line drawing back on for the main chart, then redraws and notifies that chart. It then
 * hides the overlay and passes null data and null text to the activity's updateQuote. The near
 * flag is reset after every tap.
 */
package me.gold.day.android.ui.fragment.kline;

import android.view.View;

import cn.calrenor.day.view.view.BaseChart;

import me.gold.day.android.ui.liveroom.common.LogUtil;

class ChartClickListener2 implements View.OnClickListener {

    final DkSignalFragment fragment;

    ChartClickListener2(DkSignalFragment fragment) {
        this.fragment = fragment;
    }

    @Override
	public void onClick(View v) {
    	 LogUtil.logError(DkSignalFragment.TAG, "crossLineChart setOnClickListener---");
         if(!fragment.crossLineChart.isNear()){
         	fragment.klineChart.setDrawNormLine(true);
         	fragment. klineChart.invalidate();
         	fragment. klineChart.notifyEventAll((BaseChart) fragment.klineChart);
         	fragment.crossLineChart.setVisibility(View.INVISIBLE);
         	fragment.productActivity.updateQuote(null,null);
         }
 		 fragment.crossLineChart.setNear(false);
	}

}
