/*
 * Gives Gson the generic type List<DkSignal> through a TypeToken subclass, and holds a reference
 * to a DkSignalFragment.LoadDataTask.
 */
package me.gold.day.android.ui.fragment.kline;

import cn.calrenor.day.entity.DkSignal;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class DkSignalListType extends TypeToken<List<DkSignal>> {
    final DkSignalFragment.LoadDataTask callback;

    DkSignalListType(final DkSignalFragment.LoadDataTask callback) {
        super();
        this.callback = callback;
    }
}
