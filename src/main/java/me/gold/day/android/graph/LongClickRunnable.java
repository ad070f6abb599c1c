/*
 * Triggers the view's long-click and marks its cross line chart as near, but only while pressCount
 * is still positive.
 */
package me.gold.day.android.graph;

class LongClickRunnable implements Runnable {

    final CurrentMinuteView view;

    LongClickRunnable(CurrentMinuteView view) {
        this.view = view;
    }

    @Override
    public void run() {

        if (view.pressCount > 0) {

            view.performLongClick();

            if (view.crossLineChart != null) {

                view.crossLineChart
                        .setNear(true);
            }
        }
    }
}
