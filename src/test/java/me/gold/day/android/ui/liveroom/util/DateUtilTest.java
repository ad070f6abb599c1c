package me.gold.day.android.ui.liveroom.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class DateUtilTest {

    @Test
    public void weekDaysCountFromSundayAsZeroSoTheGuessScreensSeeWeekends() {
        assertEquals(0, DateUtil.getWeekDay(new GregorianCalendar(2015, Calendar.SEPTEMBER, 27).getTime()));
        assertEquals(6, DateUtil.getWeekDay(new GregorianCalendar(2015, Calendar.SEPTEMBER, 26).getTime()));
        assertEquals("星期四", DateUtil.getDayLabel(new GregorianCalendar(2015, Calendar.SEPTEMBER, 24).getTime()));
    }
}
