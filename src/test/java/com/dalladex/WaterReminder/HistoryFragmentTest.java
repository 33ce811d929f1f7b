/*
 * Robolectric tests of the History tab, which is page 1. drink() inserts Records rows directly
 * with their date, month and year strings, and the test then opens the tab. It switches between
 * the week, month and year views and steps with the previous and next buttons. Bar heights are
 * read by reflection from the BarChart's private data field. The expected heights are each day's
 * total as a percentage of its plan; the year view divides each month's sum of daily percentages
 * by that month's day count.
 */
package com.dalladex.WaterReminder;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.dalladex.WaterReminder.database.CategoryDBHelper;
import com.dalladex.WaterReminder.fragments.HistoryFragment;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.concurrent.TimeUnit;

import static com.dalladex.WaterReminder.AppTestSupport.text;
import static java.util.Calendar.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class HistoryFragmentTest {

    /**
     * Today's date and current time, shifted by the given number of days; negative values go back.
     */
    private static Calendar cal(int days) {
        Calendar c = Calendar.getInstance();
        c.add(DATE, days);
        return c;
    }

    private static String fmt(String pattern, Calendar c) {
        return new SimpleDateFormat(pattern).format(c.getTime());
    }

    /** A Records row as HomeFragment writes it. */
    private static void drink(Calendar c, String qty, String plan) {
        CategoryDBHelper db = new CategoryDBHelper(RuntimeEnvironment.getApplication());
        db.open();
        // The date is stored three ways, all in the default locale: full "dd-MMM-yyyy", month
        // "MMM" and year "yyyy". The time and the one-byte mug blob are fixed because these tests
        // never read them.
        db.insertRecord("9:00 AM", qty, fmt("dd-MMM-yyyy", c), fmt("MMM", c), fmt("yyyy", c), plan, new byte[1]);
        db.close();
    }

    /**
     * Calendar.set leaves the time of day at now; month is the zero-based Calendar constant.
     */
    private static Calendar date(int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        c.set(year, month, day);
        return c;
    }

    /** Bar values by x index, read from the data the chart stand-in was given. */
    private static float[] bars(View root) throws Exception {
        Field f = BarChart.class.getDeclaredField("data");
        f.setAccessible(true);
        BarData data = (BarData) f.get(root.findViewById(R.id.chart));
        // The array is sized by the number of x labels, so every day or month with no entry keeps
        // a height of 0.
        float[] out = new float[data.getXVals().size()];
        for (BarEntry e : data.getDataSets().get(0).getEntries()) {
            out[e.getXIndex()] = e.getVal();
        }
        return out;
    }

    private static void tap(View root, int id) {
        AppTestSupport.click(root, id);
        // Three seconds of idling let the chart's redraw after a view or date change finish before
        // the bars are read.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
    }

    private static View history() {
        return AppTestSupport.fragment(AppTestSupport.openTab(1), 1).getView();
    }

    private static void assertBars(float[] expected, float[] actual) {
        assertEquals(expected.length, actual.length);
        for (int i = 0; i < expected.length; i++) {
            // A 0.01 tolerance absorbs float rounding in percentages such as 50f / 30.
            assertEquals("bar " + i, expected[i], actual[i], 0.01f);
        }
    }

    /**
     * The label spans seven days: the oldest day is six before newest, so week(0) runs from six
     * days ago to today.
     */
    private static String week(int newest) {
        return fmt("MMM dd", cal(newest - 6)) + " - " + fmt("MMM dd", cal(newest));
    }

    @Test
    public void j12_historyWeek() throws Exception {
        // Today is 1000 / 2000 = 50 % at index 6, three days ago is 1500 / 2000 = 75 % at index 3,
        // and eight days ago falls outside this week.
        drink(cal(0), "500 ml", "2000");
        drink(cal(0), "500 ml", "2000");
        drink(cal(-3), "1500 ml", "2000");
        drink(cal(-8), "1200 ml", "2400");
        View v = history();
        assertEquals(week(0), text(v, R.id.date_interval_tv));
        assertBars(new float[]{0, 0, 0, 75, 0, 0, 50}, bars(v));
        // The expected text is 125 points over seven days, 17.86, rounded to a whole number.
        assertEquals("18.0%", text(v, R.id.week_progress_tv));

        tap(v, R.id.previous_date);
        assertEquals(week(-7), text(v, R.id.date_interval_tv));
        // In the week ending seven days ago, day -8 sits at index 5 with 1200 / 2400 = 50 %; 50 /
        // 7 = 7.14 is expected as "7.0%".
        assertBars(new float[]{0, 0, 0, 0, 0, 50, 0}, bars(v));
        assertEquals("7.0%", text(v, R.id.week_progress_tv));

        tap(v, R.id.next_date);
        assertEquals(week(0), text(v, R.id.date_interval_tv));
        assertBars(new float[]{0, 0, 0, 75, 0, 0, 50}, bars(v));
        assertEquals("18.0%", text(v, R.id.week_progress_tv));
    }

    @Test
    public void j13_historyMonth() throws Exception {
        Calendar now = cal(0);
        int days = now.getActualMaximum(DAY_OF_MONTH);
        // The first and last day of this month give 100 % at index 0 and 50 % at the last index.
        // The two rows from last year must only appear when that month is shown.
        drink(date(now.get(YEAR), now.get(MONTH), 1), "2000 ml", "2000");
        drink(date(now.get(YEAR), now.get(MONTH), days), "1000 ml", "2000");
        drink(date(now.get(YEAR) - 1, DECEMBER, 15), "1000 ml", "2000");
        drink(date(now.get(YEAR) - 1, JANUARY, 10), "500 ml", "2000");
        View v = history();
        tap(v, R.id.month_history);
        assertEquals(fmt("MMM", now), text(v, R.id.date_interval_tv));
        // The tapped button keeps its place in the row.
        int[] week = new int[2], month = new int[2], year = new int[2];
        v.findViewById(R.id.week_history).getLocationInWindow(week);
        v.findViewById(R.id.month_history).getLocationInWindow(month);
        v.findViewById(R.id.year_history).getLocationInWindow(year);
        assertTrue(week[0] < month[0] && month[0] < year[0]);
        float[] expected = new float[days];
        expected[0] = 100;
        expected[days - 1] = 50;
        assertBars(expected, bars(v));
        // 150 points over a 30- or 31-day month is 5.0 or 4.8, and both are expected as "5.0%".
        assertEquals("5.0%", text(v, R.id.month_progress_tv));

        tap(v, R.id.previous_date);
        Calendar before = date(now.get(YEAR), now.get(MONTH), 1);
        before.add(MONTH, -1);
        assertEquals(fmt("MMM", before), text(v, R.id.date_interval_tv));
        float[] previous = new float[before.getActualMaximum(DAY_OF_MONTH)];
        // Last year's 15 December row shows, at index 14, only when the current month is January.
        previous[14] = before.get(MONTH) == DECEMBER ? 50 : 0;
        assertBars(previous, bars(v));

        tap(v, R.id.next_date);
        assertEquals(fmt("MMM", now), text(v, R.id.date_interval_tv));
        assertBars(expected, bars(v));

        // Before January comes December of the year before, and after it January of this year.
        for (int i = 0; i <= now.get(MONTH); i++) {
            tap(v, R.id.previous_date);
        }
        assertEquals("Dec", text(v, R.id.date_interval_tv));
        assertEquals(50, bars(v)[14], 0.01f);
        tap(v, R.id.next_date);
        assertEquals("Jan", text(v, R.id.date_interval_tv));
        // January after that December is this year's, so last year's 10 January drink must not
        // show at index 9.
        assertEquals(0, bars(v)[9], 0.01f);
    }

    @Test
    public void j14_historyYear() throws Exception {
        Calendar now = cal(0);
        int year = now.get(YEAR), month = now.get(MONTH), days = now.getActualMaximum(DAY_OF_MONTH);
        drink(date(year, month, 1), "2000 ml", "2000");
        drink(date(year - 1, JUNE, 15), "1000 ml", "2000");
        View v = history();
        tap(v, R.id.year_history);
        assertEquals("" + year, text(v, R.id.date_interval_tv));
        float[] expected = new float[12];
        // This month's daily percentages sum to 100, and the month bar is that sum over the
        // month's day count.
        expected[month] = 100f / days;
        assertBars(expected, bars(v));
        // Year progress is the twelve month bars averaged, so 100 / days / 12.
        assertEquals(100f / days / 12, Float.parseFloat(text(v, R.id.year_progress_tv).replace("%", "")), 0.001f);

        tap(v, R.id.previous_date);
        assertEquals("" + (year - 1), text(v, R.id.date_interval_tv));
        float[] last = new float[12];
        // June has 30 days, so last year's single 50 % day gives 50 / 30 for that month.
        last[JUNE] = 50f / 30;
        assertBars(last, bars(v));
        assertEquals(50f / 30 / 12, Float.parseFloat(text(v, R.id.year_progress_tv).replace("%", "")), 0.001f);

        tap(v, R.id.next_date);
        assertEquals("" + year, text(v, R.id.date_interval_tv));
        assertBars(expected, bars(v));
        assertEquals(100f / days / 12, Float.parseFloat(text(v, R.id.year_progress_tv).replace("%", "")), 0.001f);
    }

    /** Each day's total over its own plan; fl oz rows and plans in ml; plan "0" falls back to Hydration_Plan. */
    @Test
    public void historyPercentages() throws Exception {
        // Hydration_Plan 2500 is the fallback plan for the row whose own plan is "0".
        AppTestSupport.prefs().edit().putString("Hydration_Plan", "2500").commit();
        drink(cal(0), "500 ml", "2000");
        drink(cal(0), "32 fl oz", "64");
        drink(cal(-1), "8 fl oz", "64");
        drink(cal(-2), "1000 ml", "0");
        // Today has 500 ml plus 32 fl oz; dividing by 0.033814 converts fl oz to ml, and the sum
        // is taken over the 64 fl oz plan converted to ml. Yesterday's 8 / 64 gives 12.5 %. The
        // plan "0" row falls back to 1000 / 2500 = 40 %.
        float[] pct = {(500 + 32 / 0.033814f) / (64 / 0.033814f / 100), 12.5f, 40};
        View v = history();
        assertBars(new float[]{0, 0, 0, 0, pct[2], pct[1], pct[0]}, bars(v));
        // Yesterday's 12.5 %, the second bar drawn, rises 12.5 px on a 100 px chart.
        Canvas canvas = new Canvas(Bitmap.createBitmap(70, 100, Bitmap.Config.ARGB_8888));
        View chart = v.findViewById(R.id.chart);
        // The chart has no layout in the test, so it is sized by hand to match the 70 × 100 bitmap
        // before drawing.
        chart.layout(0, 0, 70, 100);
        chart.draw(canvas);
        assertEquals(87.5f, Shadows.shadowOf(canvas).getDrawnRect(1).top, 0.01f);

        tap(v, R.id.year_history);
        float[] months = new float[12];
        for (int i = 0; i < 3; i++) {
            Calendar c = cal(-i);
            // Only days still in the current year count; each adds its percentage over its month's
            // length to that month's bar.
            if (c.get(YEAR) == cal(0).get(YEAR)) {
                months[c.get(MONTH)] += pct[i] / c.getActualMaximum(DAY_OF_MONTH);
            }
        }
        assertBars(months, bars(v));
    }

    /** With Japanese month names the tabs open, and the month and year views find the drink. */
    @Test
    @Config(qualifiers = "ja")
    public void monthsInJapanese() throws Exception {
        Calendar now = cal(0);
        drink(now, "1000 ml", "2000");
        View v = history();
        tap(v, R.id.month_history);
        float[] expected = new float[now.getActualMaximum(DAY_OF_MONTH)];
        // The day's 1000 / 2000 = 50 % sits at day-of-month minus one.
        expected[now.get(DAY_OF_MONTH) - 1] = 50;
        assertBars(expected, bars(v));

        tap(v, R.id.year_history);
        assertEquals(50f / expected.length, bars(v)[now.get(MONTH)], 0.01f);
    }

    @Test
    public void leapYears() throws Exception {
        int year = cal(0).get(YEAR);
        int leap = year;
        // Steps back from the current year to the most recent leap year, which may be this year.
        while (!new GregorianCalendar().isLeapYear(leap)) {
            leap--;
        }
        drink(date(leap, FEBRUARY, 29), "1000 ml", "2000");
        View v = history();
        HistoryFragment history = (HistoryFragment) AppTestSupport.fragment((ViewPagerActivity) v.getContext(), 1);
        // 2024 is divisible by 4; 2000 is divisible by 400; 1900 is a century not divisible by
        // 400; 2023 is not divisible by 4.
        assertTrue(history.isLeapYear(2024));
        assertTrue(history.isLeapYear(2000));
        assertFalse(history.isLeapYear(1900));
        assertFalse(history.isLeapYear(2023));

        tap(v, R.id.month_history);
        // At most twelve taps back reach a "Feb" label, and no taps are needed when it is already
        // February.
        for (int i = 0; i < 12 && !text(v, R.id.date_interval_tv).equals("Feb"); i++) {
            tap(v, R.id.previous_date);
        }
        // From January, stepping back reaches February of last year, so the expected day count (28
        // or 29) comes from that year.
        int febYear = cal(0).get(MONTH) == JANUARY ? year - 1 : year;
        assertEquals(date(febYear, FEBRUARY, 1).getActualMaximum(DAY_OF_MONTH), bars(v).length);

        tap(v, R.id.year_history);
        for (int y = year; y > leap; y--) {
            tap(v, R.id.previous_date);
        }
        assertEquals("" + leap, text(v, R.id.date_interval_tv));
        // One 50 % day in a 29-day February gives 50 / 29 for that month.
        assertEquals(50f / 29, bars(v)[FEBRUARY], 0.01f);
    }
}
