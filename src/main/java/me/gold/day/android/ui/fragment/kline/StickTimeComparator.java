/*
 * Orders candles by ascending time. DataLoadTask uses it to sort the fetched list before the views
 * draw it.
 */
package me.gold.day.android.ui.fragment.kline;

import cn.calrenor.day.view.CandleData;

import java.util.Comparator;

class StickTimeComparator implements Comparator<CandleData> {

    final CurrentMinuteFragment.DataLoadTask task;

    StickTimeComparator(CurrentMinuteFragment.DataLoadTask task) {
        this.task = task;
    }

    public int compare(CandleData obj1, CandleData obj2) {
        return compareByTime(obj1, obj2);
    }

    /**
     * Comparing the values instead of subtracting them keeps a large long difference from
     * overflowing the int result; equal times return 0.
     */
    public int compareByTime(CandleData obj1, CandleData obj2) {
        if (obj1.getTime() > obj2.getTime()) {
            return 1;
        } else if (obj1.getTime() < obj2.getTime()) {
            return -1;
        } else {
            return 0;
        }
    }
}
