/*
 * Keeps the optional list's column header in step with the adapter's display mode: the adapter
 * reports a count, and its parity picks the header text.
 */
package me.gold.day.android.ui.fragment;

import me.gold.day.android.adapter.OptionalAdapter;

class FallRiseLabelListener implements OptionalAdapter.OnCountChangeListener {
    final OptionalFragment fragment;

    FallRiseLabelListener(OptionalFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCountChanged(int i) {
        // Even counts show the percentage-change text and odd counts the change-value text; e.g. a
        // count of 3 gives 3 % 2 = 1, the value text. A negative count gives a negative remainder
        // and leaves the label as it was.
        switch (i % 2) {
            case 0:
                fragment.changeLabel.setText("涨跌幅");
                return;
            case 1:
                fragment.changeLabel.setText("涨跌值");
                return;
            default:
                return;
        }
    }
}
