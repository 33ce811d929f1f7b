/*
 * Robolectric tests of the Home tab, page 0 of ViewPagerActivity, on a 400 × 1200 dp screen.
 * insert() seeds Records rows through CategoryDBHelper, and InsertImages seeds saved mugs. open()
 * builds the activity and idles one second before the Home view is read. The tests then check the
 * goal, today's total, the wave progress, the next reminder and the log list. They also drive the
 * drink grid, the custom mug form and the edit and delete buttons. Quantities are compared in two
 * orders: the list shows the newest row first, while getQuantityOnDate returns rows in insertion
 * order.
 */
package com.dalladex.WaterReminder;

import android.app.Dialog;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.dalladex.WaterReminder.database.CategoryDBHelper;
import com.yangp.ypwaveview.YPWaveView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import static com.dalladex.WaterReminder.AppTestSupport.text;
import static com.dalladex.WaterReminder.AppTestSupport.today;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Jobs J6..J10: the Home tab of ViewPagerActivity. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1200dp")
public class HomeFragmentTest {

    /** A drink logged earlier today (or on another day), as the app saves it. */
    static void insert(String time, String qty, String date) {
        // The stored blob is a real PNG of mug1, so code that decodes the mug bitmap gets an
        // image.
        Bitmap mug = BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), R.drawable.mug1);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        mug.compress(Bitmap.CompressFormat.PNG, 100, png);
        // The "dd-MMM-yyyy" date splits into day, month and year, and the month and year parts
        // fill their own columns.
        String[] d = date.split("-");
        CategoryDBHelper db = new CategoryDBHelper(RuntimeEnvironment.getApplication());
        db.open();
        db.insertRecord(time, qty, date, d[1], d[2], "2500", png.toByteArray());
        db.close();
        // isFirstTime is set to false after every seeded row.
        AppTestSupport.prefs().edit().putBoolean("isFirstTime", false).commit();
    }

    private static View open() {
        ViewPagerActivity activity = AppTestSupport.openTab(0);
        // One second of idling lets the delayed Home setup run before its views are read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return AppTestSupport.fragment(activity, 0).getView();
    }

    private static void tap(View root, int id) {
        AppTestSupport.click(root, id);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /** The quantities of today's log list, top row first, as the list shows them. */
    private static ArrayList<String> listed(View root) {
        RecyclerView list = root.findViewById(R.id.list);
        // The RecyclerView only creates child views once it is measured and laid out; 480 × 2000
        // px leaves room for every row these tests insert.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        ArrayList<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(text(list.getChildAt(i), R.id.quantity_textView1));
        }
        return rows;
    }

    private static ArrayList<String> dbQuantities() {
        CategoryDBHelper db = new CategoryDBHelper(RuntimeEnvironment.getApplication());
        db.open();
        // Rows come back in insertion order for today's date string only.
        ArrayList<String> q = db.getQuantityOnDate(today());
        db.close();
        return q;
    }

    /** Opens the drinks grid and returns it laid out. */
    private static GridView grid(View root) {
        // Tapping the selected-mug button shows the grid of drinks.
        tap(root, R.id.addWater_selected);
        return root.findViewById(R.id.grid_view);
    }

    private static void pick(GridView grid, int position) {
        // Each drink is chosen by clicking its image, not the grid cell.
        grid.getChildAt(position).findViewById(R.id.item_image).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog may already be closed, so a hidden dialog counts as no message.
        return dialog.isShowing() ? ((TextView) dialog.findViewById(R.id.textView_toast)).getText().toString() : "";
    }

    @Test
    public void j6_homeShowsGoalTotalReminderAndLog() {
        // A 2500 ml goal with a 45-minute interval; the total must count only today's three rows:
        // 300 + 250 − 50 = 500, not yesterday's 900.
        AppTestSupport.prefs().edit().putString("Hydration_Plan", "2500").putString("TimeInterval", "45").commit();
        insert("08:00 AM", "300 ml", today());
        insert("09:00 AM", "250 ml", today());
        insert("10:00 AM", "-50 ml", today());
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DATE, -1);
        insert("11:00 AM", "900 ml", new SimpleDateFormat("dd-MMM-yyyy").format(yesterday.getTime()));

        SimpleDateFormat hm = new SimpleDateFormat("hh:mm aa");
        // Now plus 45 minutes is taken before and after setup, so the expected reminder time still
        // matches if a minute turns over during setup.
        Calendar before = Calendar.getInstance();
        before.add(Calendar.MINUTE, 45);
        ActivityController<ViewPagerActivity> controller = Robolectric.buildActivity(ViewPagerActivity.class).setup();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        View home = AppTestSupport.fragment(controller.get(), 0).getView();
        Calendar after = Calendar.getInstance();
        after.add(Calendar.MINUTE, 45);

        // 2500 ml is also shown as 2.5 litres.
        assertEquals("2.5 Ltr", text(home, R.id.intake_goal_tv_measure));
        assertEquals("2500 ml", text(home, R.id.dialy_target_tv));
        assertEquals("500 ml", text(home, R.id.intake_progress_tv_measure));
        YPWaveView wave = home.findViewById(R.id.circularprogressBar);
        assertEquals(2500, wave.getMax());
        assertEquals(500, wave.getProgress());
        String next = text(home, R.id.nextTime_time);
        assertTrue(next, next.equals(hm.format(before.getTime()) + "\n NextTime")
                || next.equals(hm.format(after.getTime()) + "\n NextTime"));
        // The list puts the newest time first, the reverse of insertion.
        assertEquals(Arrays.asList("-50 ml", "250 ml", "300 ml"), listed(home));

        // Leaving the app and coming back shows the same total.
        controller.pause().resume();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // After pause and resume the total is still 500, not the same rows counted twice.
        assertEquals("500 ml", text(home, R.id.intake_progress_tv_measure));
        assertEquals(500, wave.getProgress());
    }

    @Test
    public void j7_logDrink() {
        // A goal of 1000 ml with 700 already logged leaves 300 ml before the goal.
        AppTestSupport.prefs().edit().putString("Hydration_Plan", "1000").commit();
        insert("08:00 AM", "700 ml", today());
        CategoryDBHelper mugs = new CategoryDBHelper(RuntimeEnvironment.getApplication());
        mugs.open();
        mugs.InsertImages("Espresso\n-40 %hydration\n100 ml", 4, 0);
        mugs.close();
        View home = open();
        SimpleDateFormat hm = new SimpleDateFormat("hh:mm a");
        // The saved time uses "hh:mm a", and the test accepts the minute before or after the tap.
        String before = hm.format(new Date());
        tap(home, R.id.addWater);
        String after = hm.format(new Date());
        // The default add is 200 ml, so the total goes from 700 to 900.
        assertEquals("900 ml", text(home, R.id.intake_progress_tv_measure));
        assertEquals(Arrays.asList("200 ml", "700 ml"), listed(home));
        CategoryDBHelper db = new CategoryDBHelper(RuntimeEnvironment.getApplication());
        db.open();
        Cursor c = db.getAllData();
        c.moveToLast();
        String[] d = today().split("-");
        String time = c.getString(c.getColumnIndex("time"));
        assertTrue(time, time.equals(before) || time.equals(after));
        // Columns 2, 3, 4 and 7 hold the quantity, month, year and plan, read beside the date
        // column by name.
        assertArrayEquals(new String[]{"200 ml", today(), d[1], d[2], "1000"}, new String[]{c.getString(2),
                c.getString(c.getColumnIndex("date")), c.getString(3), c.getString(4), c.getString(7)});
        byte[] mug = c.getBlob(c.getColumnIndex("mugBitmap"));
        assertTrue(BitmapFactory.decodeByteArray(mug, 0, mug.length) != null);
        c.close();
        db.close();

        // Tea (-50 % of 100 ml) subtracts.
        pick(grid(home), 2);
        tap(home, R.id.ok_dialogue_mug);
        tap(home, R.id.addWater);
        assertEquals("850 ml", text(home, R.id.intake_progress_tv_measure));

        // Water: 200 ml would pass the goal, only the 150 ml that fit are logged, also after
        // another tab rebuilds Home and its grid of saved mugs.
        pick(grid(home), 0);
        tap(home, R.id.ok_dialogue_mug);
        ViewPagerActivity activity = (ViewPagerActivity) home.getContext();
        ViewPager pager = activity.findViewById(R.id.viewpager);
        pager.setCurrentItem(1, false);
        pager.setCurrentItem(0, false);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        home = AppTestSupport.fragment(activity, 0).getView();
        // Water's 200 ml would make 1050, so only the 150 ml up to the 1000 goal is logged, and
        // the total shows "1.0 Ltr".
        tap(home, R.id.addWater);
        assertEquals("1.0 Ltr", text(home, R.id.intake_progress_tv_measure));
        assertEquals(Arrays.asList("700 ml", "200 ml", "-50 ml", "150 ml"), dbQuantities());
        assertEquals("Congratulation you reached your goal today", dialogText());
        // Closing the goal dialog, so the next tap's message can be told apart.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_dialogue_toast).performClick();

        tap(home, R.id.addWater);
        assertTrue(dialogText().startsWith("You Already reached your goal"));
        // At the goal, a further tap logs nothing and the progress stays at the goal of 1000.
        assertEquals(4, dbQuantities().size());
        assertEquals(1000, ((YPWaveView) home.findViewById(R.id.circularprogressBar)).getProgress());
    }

    @Test
    public void j8_pickDrink() {
        CategoryDBHelper db = new CategoryDBHelper(RuntimeEnvironment.getApplication());
        db.open();
        // A saved Soup mug appears in the grid after the seven built-in drinks and before "Custom
        // mug".
        db.InsertImages("Soup\n60 %hydration\n300 ml", 4, 0);
        db.close();
        View home = open();
        GridView grid = grid(home);

        assertEquals(View.VISIBLE, home.findViewById(R.id.mugs_Rlayout).getVisibility());
        ArrayList<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            names.add(text(grid.getChildAt(i), R.id.item_text).split("\n")[0]);
        }
        assertEquals(Arrays.asList("Water", "Juice", "Tea", "Coffee", "Beer", "Milk", "Coconut", "Soup", "Custom mug"), names);

        pick(grid, 2);
        // Tea is negative, so the current amount is 50 ml with AddorNot "Not", meaning subtract.
        assertEquals("50 ml", AppTestSupport.prefs().getString("CurrentMl", ""));
        assertEquals("Not", AppTestSupport.prefs().getString("AddorNot", ""));
        assertEquals("50 ml", text(home, R.id.glass_quantity));
        pick(grid, 7);
        // Soup at 60 % of 300 ml gives 180 ml and "Add"; the add button keeps 200 ml until OK is
        // pressed.
        assertEquals("180 ml", text(home, R.id.glass_quantity));
        assertEquals("Add", AppTestSupport.prefs().getString("AddorNot", ""));
        assertEquals("200 ml", text(home, R.id.addWater_quantity));

        tap(home, R.id.ok_dialogue_mug);
        assertEquals(View.INVISIBLE, home.findViewById(R.id.mugs_Rlayout).getVisibility());
        // After OK, both the add button and the next-reminder amount show the picked 180 ml.
        assertEquals("180 ml", text(home, R.id.addWater_quantity));
        assertEquals("180 ml", text(home, R.id.nextTime_quantity));

        // Beer subtracts in fl oz too.
        AppTestSupport.prefs().edit().putString("Water_units", "fl oz").commit();
        // open() builds a new activity that reads "fl oz", and picking Beer there gives "1 fl oz"
        // with "Not".
        pick(grid(open()), 4);
        assertEquals("1 fl oz", AppTestSupport.prefs().getString("CurrentMl", ""));
        assertEquals("Not", AppTestSupport.prefs().getString("AddorNot", ""));
    }

    @Test
    public void j9_customMug() {
        ActivityController<ViewPagerActivity> controller = Robolectric.buildActivity(ViewPagerActivity.class).setup();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        View home = AppTestSupport.fragment(controller.get(), 0).getView();
        GridView grid = grid(home);
        // The last cell of the grid opens the custom mug form.
        pick(grid, grid.getChildCount() - 1);
        assertEquals(View.VISIBLE, home.findViewById(R.id.linear_customeMug).getVisibility());

        ((EditText) home.findViewById(R.id.editText_customMug)).setText("Soup");
        ((NumberPicker) home.findViewById(R.id.degree_hydration)).setValue(160);
        ((ViewGroup) home.findViewById(R.id.linear1)).getChildAt(5).performClick();
        EditText qty = home.findViewById(R.id.cusome_ml_edt);
        tap(home, R.id.ok_custome_mug);
        assertEquals("Please enter some Quantity ", ShadowToast.getTextOfLatestToast());
        // The field's filter lets "10" in and then the "1" be erased, leaving 0.
        qty.setText("10");
        // Deleting the "1" leaves "0", which passes the field's filter but is refused on OK with
        // its own message.
        qty.getText().delete(0, 1);
        tap(home, R.id.ok_custome_mug);
        assertEquals("Please enter some Quantity above zero", ShadowToast.getTextOfLatestToast());
        // The filter checks a key typed in front where it lands, so 9149 stays out.
        qty.setText("149");
        // The insert is checked on the text it would leave, "9149", and is dropped.
        qty.getText().insert(0, "9");
        assertEquals("149", qty.getText().toString());
        qty.setText("2000");
        // Replacing the whole text with "2000" is refused, leaving the field empty.
        assertEquals("", qty.getText().toString());

        qty.setText("250");
        tap(home, R.id.ok_custome_mug);
        assertEquals(View.INVISIBLE, home.findViewById(R.id.linear_customeMug).getVisibility());
        // Saving picks the new mug at once, so 250 ml becomes the current amount.
        assertEquals("250 ml", AppTestSupport.prefs().getString("CurrentMl", ""));
        CategoryDBHelper db = new CategoryDBHelper(RuntimeEnvironment.getApplication());
        db.open();
        // Exactly one saved mug row exists; the picker value 160 ends up as "60 %hydration" in its
        // text.
        Cursor c = db.RetrieveQuantityFromDB();
        assertEquals(1, c.getCount());
        c.moveToFirst();
        assertEquals(5, c.getInt(1));
        assertEquals("Soup\n60 %hydration\n250 ml", c.getString(2));
        c.close();
        db.close();
        ShadowLooper.idleMainLooper();
        // The open grid shows the saved Soup at position 7 after one looper pass.
        assertEquals("Soup\n60 %hydration\n250 ml", text(grid.getChildAt(7), R.id.item_text));

        controller.recreate();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        home = AppTestSupport.fragment(controller.get(), 0).getView();
        grid = grid(home);
        // After recreate the saved mug is read back from the database: seven built-in drinks, Soup
        // and Custom mug.
        assertEquals(9, grid.getChildCount());
        assertEquals("Soup\n60 %hydration\n250 ml", text(grid.getChildAt(7), R.id.item_text));
    }

    @Test
    public void j10_editAndDeleteLoggedDrink() {
        insert("08:00 AM", "200 ml", today());
        insert("09:00 AM", "300 ml", today());
        insert("10:00 AM", "400 ml", today());
        View home = open();
        assertEquals(Arrays.asList("400 ml", "300 ml", "200 ml"), listed(home));
        RecyclerView list = home.findViewById(R.id.list);

        // Row 0 is the newest drink, 10:00 AM 400 ml.
        list.getChildAt(0).findViewById(R.id.edit_record).performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        assertEquals("10:00 AM", ((TextView) edit.findViewById(R.id.intakeTime_tv_edt)).getText().toString());
        String[] offered = new String[4];
        int[] ids = {R.id.one_fourth_tv, R.id.two_fourth_tv, R.id.three_fourth_tv, R.id.four_fourth_tv};
        for (int i = 0; i < 4; i++) {
            offered[i] = ((TextView) edit.findViewById(ids[i])).getText().toString();
        }
        // The edit dialog offers quarters of the row's 400 ml: 100, 200, 300 and 400.
        assertArrayEquals(new String[]{"100", "200", "300", "400"}, offered);
        edit.findViewById(R.id.ml_one_fourth).performClick();
        edit.findViewById(R.id.ok_dialogue_btn).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(!edit.isShowing());
        // The edit changes the 400 ml row in place, so the stored order stays by insertion, and
        // the total becomes 200 + 300 + 100 = 600.
        assertEquals(Arrays.asList("200 ml", "300 ml", "100 ml"), dbQuantities());
        assertEquals("600 ml", text(home, R.id.intake_progress_tv_measure));

        // Child 1 is the 300 ml row, second from the top after the edit.
        list.getChildAt(1).findViewById(R.id.delete_record).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("200 ml", "100 ml"), dbQuantities());
        assertEquals("300 ml", text(home, R.id.intake_progress_tv_measure));
        // The list shows the remaining rows newest first: 100 ml, then 200 ml.
        assertEquals(Arrays.asList("100 ml", "200 ml"), listed(home));
    }
}
