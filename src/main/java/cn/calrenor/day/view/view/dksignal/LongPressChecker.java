/*
 * Runs against a chart's shared touch state. It marks longPressed and fires performLongClick only
 * if tapCount and touchMode still qualify. In gestureMode 2, each run first uses up one pending
 * tap.
 */
package cn.calrenor.day.view.view.dksignal;

class LongPressChecker implements Runnable {
	final DKSignalSuperChart chart;

	LongPressChecker(DKSignalSuperChart chart) {
		this.chart = chart;
	}

	@Override
	public void run() {
		if (chart.gestureMode == 2) {
			chart.tapCount--;

			if (chart.tapCount <= 0 && chart.touchMode == 2) {
				chart.longPressed = true;
				chart.performLongClick();
			}
		} else {
			if (chart.tapCount > 0 && chart.touchMode == 2) {
				chart.longPressed = true;
				chart.performLongClick();
				if (chart.crossLineChart != null) {
					chart.crossLineChart.setNear(true);
				}
			}
		}
	}
}
