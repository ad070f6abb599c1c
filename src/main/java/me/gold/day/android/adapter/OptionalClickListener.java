/*
 * Counts taps on a quote row's change button in the adapter, reports the new count to any
 * listener, and redraws all rows so they switch change form.
 */
package me.gold.day.android.adapter;

import android.view.View;

class OptionalClickListener implements View.OnClickListener {
    final OptionalAdapter adapter;
    
    OptionalClickListener(OptionalAdapter adapter)
    {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.clickCount = 1 + adapter.clickCount;
        if (adapter.listener != null){
        	adapter.listener.onCountChanged(adapter.clickCount);
        }
        adapter.notifyDataSetChanged();
    }
}
