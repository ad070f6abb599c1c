/*
 * Follows the path of an indicator's settings: tapping the RSI row in ParamSetActivity starts
 * KlineNormSetActiviy with norm "rsi", and the test opens that screen with the very intent the
 * list started. The screen builds one row per period, three for RSI. A period of 0 is refused: the
 * stored 6 stays and the screen stays open. A period of 7 is saved and closes the screen, while
 * the middle period stays at 12.
 */
package me.gold.day.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;

import cn.calrenor.day.config.AppSettings;
import cn.calrenor.day.model.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** J25: the parameter list opens one indicator's settings; what it saves is what the charts read. */
@RunWith(RobolectricTestRunner.class)
public class KlineNormSetActiviyTest {

    @Test
    public void savesValidPeriodsAndRefusesOthers() {
        ParamSetActivity list = Robolectric.buildActivity(ParamSetActivity.class).setup().get();
        list.findViewById(R.id.ll_rsi).performClick();
        Intent opened = Shadows.shadowOf(list).getNextStartedActivity();
        assertEquals("rsi", opened.getStringExtra("norm"));

        KlineNormSetActiviy screen = Robolectric.buildActivity(KlineNormSetActiviy.class, opened).setup().get();
        LinearLayout rows = (LinearLayout) screen.findViewById(R.id.norm_params);
        assertEquals(3, rows.getChildCount());
        // Each row is a LinearLayout whose second child is the editable value; the first row is
        // the short period.
        EditText first = (EditText) ((LinearLayout) rows.getChildAt(0)).getChildAt(1);
        assertEquals("6", first.getText().toString());

        first.setText("0");
        screen.findViewById(R.id.norm_save).performClick();
        assertFalse(screen.isFinishing());
        assertEquals(6, AppSettings.getInstance(screen).getRsiShortPeriod());

        first.setText("7");
        screen.findViewById(R.id.norm_save).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(7, AppSettings.getInstance(screen).getRsiShortPeriod());
        assertEquals(12, AppSettings.getInstance(screen).getRsiMiddlePeriod());
    }
}
