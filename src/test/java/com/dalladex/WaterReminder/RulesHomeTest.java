/*
 * Checks three parts behind the Home tab without going through its screen:
 * HomeFragment.calculateQuantity on mug labels, the numeric input filters, and the
 * CategoryDBHelper tables. The type() helper appends one character at a time, so a filter judges
 * every partial text. The database test writes rows across two days and two years, then reads,
 * updates and deletes them in one sequence. Each later assertion depends on the changes made
 * before it.
 */
package com.dalladex.WaterReminder;

import android.database.Cursor;
import android.text.InputFilter;
import android.widget.EditText;

import com.dalladex.WaterReminder.database.CategoryDBHelper;
import com.dalladex.WaterReminder.fragments.HomeFragment;
import com.dalladex.WaterReminder.pojo.InputFilterMinMaxDecimal;
import com.dalladex.WaterReminder.pojo.InputFilterMinMaxFloat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;

/** Rules behind the Home tab: drink amounts, input filters, the records database. */
@RunWith(RobolectricTestRunner.class)
public class RulesHomeTest {

    @Test
    public void calculateQuantity_appliesHydrationPercent() {
        // calculateQuantity needs a live fragment, so the Home tab (index 0) is opened first.
        HomeFragment home = AppTestSupport.fragment(AppTestSupport.openTab(0), 0);
        // Each case is a label of name, percent and amount, the expected amount and the AddorNot
        // flag left in preferences. 80% of 3 fl oz is 2.4, giving 2, and 33% of 250 ml is 82.5,
        // giving 82. −50% of 100 ml gives 50 ml flagged Not, and 0% gives 0 ml, also Not.
        String[][] cases = {
                {"Tea\n-50 %hydration\n100 ml ", "50 ml", "Not"},
                {"Juice\n80 %hydration\n3 fl oz", "2 fl oz", "Add"},
                {"Broth\n33 %hydration\n250 ml", "82 ml", "Add"},
                {"Still\n0 %hydration\n300 ml", "0 ml", "Not"},
                {"Big\n100 %hydration\n1500 ml", "1500 ml", "Add"},
        };
        for (String[] c : cases) {
            // The label is the assertion message, so a failure names its case.
            assertEquals(c[0], c[1], home.calculateQuantity(c[0]));
            assertEquals(c[0], c[2], AppTestSupport.prefs().getString("AddorNot", ""));
        }
    }

    /** Types text one key at a time at the end, as a keyboard does. */
    private static String type(InputFilter filter, String keys) {
        EditText edit = new EditText(RuntimeEnvironment.getApplication());
        edit.setFilters(new InputFilter[]{filter});
        for (char key : keys.toCharArray()) {
            edit.append(String.valueOf(key));
        }
        return edit.getText().toString();
    }

    @Test
    public void inputFilters_keepTextInRange() {
        // The 9 typed after 1500 would make 15009, above the maximum, so that key is dropped. A
        // lone 0 is below the minimum of 1, and x and - are not digits.
        assertEquals("1500", type(new InputFilterMinMax("1", "1500"), "15009"));
        assertEquals("", type(new InputFilterMinMax("1", "1500"), "0"));
        assertEquals("7", type(new InputFilterMinMax("1", "1500"), "x7-"));
        // With the bounds passed high first, the range is still 0 to 12, so the 3 that would make
        // 123 is refused.
        assertEquals("12", type(new InputFilterMinMax(12, 0), "123"));
        assertEquals("0", type(new InputFilterMinMax("0", "12"), "0"));
        // A digit typed before the end or over a selection is checked where it lands.
        EditText age = new EditText(RuntimeEnvironment.getApplication());
        age.setFilters(new InputFilter[]{new InputFilterMinMax("1", "150")});
        age.setText("50");
        // The filter judges the whole resulting text: 1 put before 50 gives 150, inside 1..150. 9
        // put before 10 would give 910, so it is refused.
        age.getText().insert(0, "1");
        assertEquals("150", age.getText().toString());
        age.getText().replace(0, 3, "10");
        assertEquals("10", age.getText().toString());
        age.getText().insert(0, "9");
        assertEquals("10", age.getText().toString());

        assertEquals("63.55", type(new InputFilterMinMaxFloat(1, 635), "63.55"));
        // 640 is over 635, so its last key is dropped, while a decimal such as 63.55 is kept.
        assertEquals("64", type(new InputFilterMinMaxFloat(1, 635), "640"));
        // Typing 0.5 into a 1..635 field keeps only 5, because neither the lone 0 nor the lone dot
        // is accepted, so the 5 starts the text.
        assertEquals("5", type(new InputFilterMinMaxFloat(635, 1), "0.5"));
        EditText weight = new EditText(RuntimeEnvironment.getApplication());
        weight.setFilters(new InputFilter[]{new InputFilterMinMaxFloat(1, 635)});
        weight.setText("65");
        // 9 in front of 65 gives 965, which is out of range, while 0 after the 6 gives 605, which
        // fits.
        weight.getText().insert(0, "9");
        assertEquals("65", weight.getText().toString());
        weight.getText().insert(1, "0");
        assertEquals("605", weight.getText().toString());

        // InputFilterMinMaxDecimal(5, 2) allows five digits before the point and two after. A
        // third decimal, a sixth integer digit and a second point are each dropped.
        assertEquals("12345.67", type(new InputFilterMinMaxDecimal(5, 2), "12345.678"));
        assertEquals("12345", type(new InputFilterMinMaxDecimal(5, 2), "123456"));
        assertEquals("1.5", type(new InputFilterMinMaxDecimal(5, 2), "1.5."));
    }

    @Test
    public void categoryDbHelper_readsAndWritesRecords() {
        CategoryDBHelper db = new CategoryDBHelper(RuntimeEnvironment.getApplication());
        db.open();
        // Each row carries time, amount, date, month, year, the day's plan and an image. The last
        // row is a year later, which lets the month-and-year query tell the years apart.
        db.insertRecord("08:00 AM", "200 ml", "01-Mar-2024", "Mar", "2024", "2000", new byte[]{1});
        db.insertRecord("09:00 AM", "7 fl oz", "01-Mar-2024", "Mar", "2024", "2000", new byte[]{2});
        db.insertRecord("10:00 AM", "-50 ml", "01-Mar-2024", "Mar", "2024", "2000", new byte[]{3});
        db.insertRecord("07:00 AM", "300 ml", "02-Mar-2024", "Mar", "2024", "2450.6", new byte[]{4});
        db.insertRecord("07:00 AM", "100 ml", "02-Mar-2025", "Mar", "2025", "2000", new byte[]{5});

        assertEquals(Arrays.asList("200 ml", "7 fl oz", "-50 ml"), db.getQuantityOnDate("01-Mar-2024"));
        assertEquals(Arrays.asList("200 ml", "7 fl oz", "-50 ml", "300 ml"), db.getQuantityOnDate_Year("Mar", "2024"));
        assertEquals(new ArrayList<String>(), db.getQuantityOnDate("03-Mar-2024"));
        // 02-Mar-2025 is both the last row inserted and the latest date.
        assertEquals("02-Mar-2025", db.getLastDate());
        // Today's list, its ids and images all run newest first.
        assertEquals(Arrays.asList("10:00 AM", "09:00 AM", "08:00 AM"), db.getTime_All("01-Mar-2024"));
        // The ids run newest first like the times, so ids[0] is the 10:00 AM −50 ml row and ids[2]
        // is the 08:00 AM row.
        ArrayList<String> ids = db.getRowId_("01-Mar-2024");
        assertEquals(3, ids.size());

        db.updateQuantity(ids.get(0), "25 ml");
        db.deleteOneRecord(ids.get(2));
        // After the 10:00 row is edited and the 08:00 row deleted, the day's amounts come back
        // oldest first. The first image row is the 09:00 entry's blob {2}.
        assertEquals(Arrays.asList("7 fl oz", "25 ml"), db.getQuantity_All("01-Mar-2024"));
        Cursor images = db.RetrieveImagesFromDB("01-Mar-2024");
        images.moveToFirst();
        assertEquals(2, images.getBlob(0)[0]);
        images.close();

        // The plan 2450.6 reads back as 2451, and a date with no rows gives 0.
        assertEquals(2451, db.getHydrationPlan("02-Mar-2024"));
        assertEquals(0, db.getHydrationPlan("03-Mar-2024"));
        // Updating the plan touches only rows of that date; 03-Mar-2024 has none, so its plan
        // stays 0.
        db.updateHydrationPlan("01-Mar-2024", "3000");
        db.updateHydrationPlan("03-Mar-2024", "3000");
        assertEquals(3000, db.getHydrationPlan("01-Mar-2024"));
        assertEquals(2451, db.getHydrationPlan("02-Mar-2024"));
        assertEquals(0, db.getHydrationPlan("03-Mar-2024"));

        // getAllIds lists the ids oldest first, the reverse of getRowId_.
        assertEquals(Arrays.asList(ids.get(1), ids.get(0)), db.getAllIds("01-Mar-2024"));
        db.deleteRowRecord(Integer.parseInt(ids.get(1)));
        assertEquals(Arrays.asList("25 ml"), db.getQuantity_All("01-Mar-2024"));
        // deleteRecordData returns the number of rows it removed, here the single 02-Mar-2024 row.
        // That leaves 25 ml and 100 ml across all dates.
        assertEquals(Integer.valueOf(1), db.deleteRecordData("02-Mar-2024"));
        assertEquals(Arrays.asList("25 ml", "100 ml"), db.getAllQuantities());

        db.open();
        // The mug table is separate from the records: columns 1 to 3 return the number, label and
        // third value exactly as passed in.
        db.InsertImages("Soup\n60 %hydration\n250 ml", 5, -16776961);
        Cursor mugs = db.RetrieveQuantityFromDB();
        mugs.moveToFirst();
        assertEquals(Arrays.asList(5, "Soup\n60 %hydration\n250 ml", -16776961),
                Arrays.<Object>asList(mugs.getInt(1), mugs.getString(2), mugs.getInt(3)));
        mugs.close();
        db.close();
    }
}
