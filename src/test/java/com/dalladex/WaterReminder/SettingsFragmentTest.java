/*
 * Exercises the Settings tab of ViewPagerActivity through its buttons and dialogs. Each test seeds
 * preferences and two of today's records through open(). It then checks what lands in
 * SharedPreferences, in the button texts and in the plan on today's record rows, which rowPlan()
 * reads. Unit, gender, weight and goal changes are each expected to rewrite both the
 * Hydration_Plan preference and that row plan. The last test calls the fragment's plan and time
 * arithmetic directly, through the fragment field that open() sets.
 */
package com.dalladex.WaterReminder;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TimePicker;

import com.dalladex.WaterReminder.database.CategoryDBHelper;
import com.dalladex.WaterReminder.fragments.SettingsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import static com.dalladex.WaterReminder.AppTestSupport.click;
import static com.dalladex.WaterReminder.AppTestSupport.prefs;
import static com.dalladex.WaterReminder.AppTestSupport.text;
import static com.dalladex.WaterReminder.AppTestSupport.today;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {

    /**
     * Set by open(); j20 and planAndTimeRules reach the activity and the arithmetic through it.
     */
    private SettingsFragment fragment;

    /** A 70 kg woman using kg,ml opens the Settings tab; two drinks are logged today with plan 1000. */
    private View open() {
        // The stored plan of 2000 differs from the rows' 1000, so rowPlan shows whether a change
        // rewrote today's rows.
        prefs().edit().putString("Weight", "70").putString("Weight_Units", "kg").putString("Water_units", "ml")
                .putString("gender", "Female").putString("Hydration_Plan", "2000").commit();
        Context app = RuntimeEnvironment.getApplication();
        ByteArrayOutputStream mug = new ByteArrayOutputStream();
        // Records store image bytes, so a real drawable is encoded as PNG for them.
        BitmapFactory.decodeResource(app.getResources(), R.drawable.mug0).compress(Bitmap.CompressFormat.PNG, 100, mug);
        // The second and third dash-separated parts of today() serve as the month and year
        // columns.
        String[] day = today().split("-");
        CategoryDBHelper db = new CategoryDBHelper(app);
        db.open();
        for (int i = 0; i < 2; i++) {
            // The times 9:00 AM and 9:01 AM keep the two rows apart.
            db.insertRecord("9:0" + i + " AM", "250 ml", today(), day[1], day[2], "1000", mug.toByteArray());
        }
        db.close();
        // Index 3 is the Settings tab.
        ViewPagerActivity activity = AppTestSupport.openTab(3);
        fragment = AppTestSupport.fragment(activity, 3);
        return fragment.getView();
    }

    /** The plan of today's Records rows. */
    private static int rowPlan() {
        // A fresh helper reads the plan stored on today's rows; it gives 0 when the date has no
        // rows.
        return new CategoryDBHelper(RuntimeEnvironment.getApplication()).getHydrationPlan(today());
    }

    private static String pref(String key) {
        return prefs().getString(key, null);
    }

    /**
     * Fills an edit text and taps the dialog's OK button, as a user would.
     */
    private static void type(View root, int edit, String value, int ok) {
        ((EditText) root.findViewById(edit)).setText(value);
        click(root, ok);
    }

    @Test
    public void j16_units() {
        View root = open();
        assertEquals("kg,ml", text(root, R.id.units_unit));
        click(root, R.id.units_unit);
        assertEquals(View.VISIBLE, root.findViewById(R.id.units_kg_ml_RLayout).getVisibility());
        // Switching to lbs,fl oz converts the weight, 70 kg to 154.32 lb. It recomputes the plan
        // as half of that, 77.16 fl oz, shown as 77 and written to today's rows as 77.
        click(root, R.id.lbs_floz_rb);
        click(root, R.id.ok_btn);
        assertEquals(View.INVISIBLE, root.findViewById(R.id.units_kg_ml_RLayout).getVisibility());
        assertEquals("lbs,fl oz", text(root, R.id.units_unit));
        assertEquals("lbs", pref("Weight_Units"));
        assertEquals("fl oz", pref("Water_units"));
        assertEquals(154.32, Float.parseFloat(pref("Weight")), 0.01);
        assertEquals("77.16", pref("Hydration_Plan"));
        assertEquals("77 fl oz", text(root, R.id.intake_goal_tv));
        assertEquals(77, rowPlan());
        // OK again without a unit change: the weight stays as it is.
        click(root, R.id.units_unit);
        click(root, R.id.ok_btn);
        assertEquals(154.32, Float.parseFloat(pref("Weight")), 0.01);
        click(root, R.id.units_unit);
        // Back in kg the weight is 70 again and the plan is 2281.95 ml for a woman. It is shown in
        // litres starting with 2.28 and stored on the rows as 2282.
        click(root, R.id.kg_ml_rb);
        click(root, R.id.ok_btn);
        assertEquals("kg,ml", text(root, R.id.units_unit));
        assertEquals("ml", pref("Water_units"));
        assertEquals(70, Float.parseFloat(pref("Weight")), 0.01);
        assertEquals(2281.95, Float.parseFloat(pref("Hydration_Plan")), 0.02);
        assertTrue(text(root, R.id.intake_goal_tv).startsWith("2.28"));
        assertEquals(2282, rowPlan());

        // Where a comma is the decimal mark, the goal and the weight field still read as numbers.
        Locale locale = Locale.getDefault();
        // Under German formatting, switching to fl oz must still store 77.16 with a dot. Saving
        // the weight dialog unchanged must also store 154.32 with a dot.
        Locale.setDefault(Locale.GERMANY);
        try {
            click(root, R.id.units_unit);
            click(root, R.id.lbs_floz_rb);
            click(root, R.id.ok_btn);
            assertEquals("77.16", pref("Hydration_Plan"));
            click(root, R.id.weight_unit_btn);
            click(root, R.id.ok_btn_weight);
            assertEquals("154.32", pref("Weight"));
        } finally {
            // The default locale is global to the JVM, so it is restored even when an assertion
            // fails.
            Locale.setDefault(locale);
        }
    }

    @Test
    public void j17_genderWeightAge() {
        View root = open();
        click(root, R.id.gender_btn);
        // Male adds 200 ml: 2281.95 + 200 = 2481.95, stored and written to the rows as 2482.
        click(root, R.id.male_rb);
        click(root, R.id.ok_btn_gender);
        assertEquals("Male", pref("gender"));
        assertEquals("Male", text(root, R.id.gender_btn));
        assertEquals("2482", pref("Hydration_Plan"));
        assertEquals(2482, rowPlan());

        click(root, R.id.weight_unit_btn);
        // The weight dialog opens showing two decimals.
        assertEquals("70.00", text(root, R.id.weight_edtText));
        type(root, R.id.weight_edtText, "", R.id.ok_btn_weight);
        assertEquals("Weight Should not be empty please enter your weight ", ShadowToast.getTextOfLatestToast());
        // 10 is outside 20..635, so a toast appears and the stored weight stays 70.
        type(root, R.id.weight_edtText, "10", R.id.ok_btn_weight);
        assertEquals("Please Enter a Number between 20 to 635 ", ShadowToast.getTextOfLatestToast());
        assertEquals("70", pref("Weight"));
        // For 80 kg, 80 × 2.2046225 / 2 × 29.5735 = 2607.93, and adding 200 for a man gives
        // 2807.93, saved as 2808.
        type(root, R.id.weight_edtText, "80", R.id.ok_btn_weight);
        assertEquals("80", pref("Weight"));
        assertEquals("80.00 kg", text(root, R.id.weight_unit_btn));
        assertEquals("2808", pref("Hydration_Plan"));
        assertEquals(2808, rowPlan());

        click(root, R.id.age_btn);
        type(root, R.id.age_edtText, "", R.id.ok_btn_age);
        assertEquals("Age Should not be empty please enter your age ", ShadowToast.getTextOfLatestToast());
        // 5 is below the 10..150 age range, so no Age is saved at all.
        type(root, R.id.age_edtText, "5", R.id.ok_btn_age);
        assertEquals("Please Enter a Number between 10 to 150 ", ShadowToast.getTextOfLatestToast());
        assertNull(pref("Age"));
        type(root, R.id.age_edtText, "30", R.id.ok_btn_age);
        assertEquals("30", pref("Age"));
        assertEquals("30 Yrs", text(root, R.id.age_btn));
        assertEquals(View.INVISIBLE, root.findViewById(R.id.age_settings_RLayout).getVisibility());
    }

    @Test
    public void j18_wakeUpAndSleepTime() {
        // These are stored before open(), so the pickers start from these times.
        prefs().edit().putString("WakeUpTime", "7:00 AM").putString("SleepTime", "10:00 PM").commit();
        View root = open();
        TimePicker wake = root.findViewById(R.id.wakeup_Settings_tp);
        TimePicker sleep = root.findViewById(R.id.sleep_Settings_tp);
        click(root, R.id.wakeup_time_btn);
        // The stored 7:00 AM is loaded into the picker as hour 7 in 24-hour terms; 10:00 PM later
        // loads as hour 22.
        assertEquals(7, wake.getHour());
        assertEquals(0, wake.getMinute());
        // 9:45 AM and 10:00 PM are twelve hours apart, not fifteen minutes.
        wake.setHour(9);
        wake.setMinute(45);
        click(root, R.id.ok_btn_wakeUp);
        assertEquals("9:45 AM", pref("WakeUpTime"));
        assertEquals("9:45 AM", text(root, R.id.wakeup_time_btn));

        click(root, R.id.sleep_time_btn);
        assertEquals(22, sleep.getHour());
        sleep.setHour(22);
        sleep.setMinute(30);
        click(root, R.id.ok_btn_sleep);
        assertEquals("10:30 PM", pref("SleepTime"));
        // Accepting a valid sleep time shows no dialog at all, so the latest dialog is still null.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // 10:10 AM is only 25 minutes after waking up.
        click(root, R.id.sleep_time_btn);
        sleep.setHour(10);
        sleep.setMinute(10);
        click(root, R.id.ok_btn_sleep);
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(alert.isShowing());
        // The alert names the 60-minute minimum, and the earlier sleep time is kept in preferences
        // and on the button.
        assertTrue(shadowOf(alert).getMessage().toString().contains("60 minutes"));
        assertEquals("10:30 PM", pref("SleepTime"));
        assertEquals("10:30 PM", text(root, R.id.sleep_time_btn));

        // 12 PM is noon.
        prefs().edit().putString("WakeUpTime", "12:30 PM").putString("SleepTime", "12:45 PM").commit();
        click(root, R.id.wakeup_time_btn);
        // Each dialog reloads its picker from preferences when it opens, so the edited times show
        // without any save.
        assertEquals(12, wake.getHour());
        click(root, R.id.sleep_time_btn);
        assertEquals(12, sleep.getHour());
        // 12 AM is midnight.
        prefs().edit().putString("WakeUpTime", "12:30 AM").putString("SleepTime", "12:45 AM").commit();
        click(root, R.id.wakeup_time_btn);
        assertEquals(0, wake.getHour());
        click(root, R.id.sleep_time_btn);
        assertEquals(0, sleep.getHour());
    }

    @Test
    public void j19_intervalAndGoal() {
        // open() schedules the next reminder 60 minutes ahead. The expected HH:mm is sampled
        // before and after, because the minute may roll over in between.
        String early = inMinutes(60);
        View root = open();
        String late = inMinutes(60);
        assertTrue(pref("NextNotTime").equals(early) || pref("NextNotTime").equals(late));
        click(root, R.id.timeInterval_btn);
        type(root, R.id.time_Intvl_edtText, "", R.id.ok_btn_timeInterval);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Time Interval Should not be empty"));
        type(root, R.id.time_Intvl_edtText, "10", R.id.ok_btn_timeInterval);
        // 10 minutes is below the 20..120 range.
        assertEquals("Please Enter a Min between 20 min to 120 min ", ShadowToast.getTextOfLatestToast());
        String before = inMinutes(45);
        type(root, R.id.time_Intvl_edtText, "45", R.id.ok_btn_timeInterval);
        String after = inMinutes(45);
        assertEquals("45", pref("TimeInterval"));
        assertEquals("45 Min", text(root, R.id.timeInterval_btn));
        // A new interval reschedules NextNotTime that many minutes from now.
        assertTrue(pref("NextNotTime").equals(before) || pref("NextNotTime").equals(after));

        click(root, R.id.intake_goal_tv);
        SeekBar ml = root.findViewById(R.id.seekBar_intake_water);
        // The ml seekbar starts at the stored plan of 2000 and shows its value live before OK.
        assertEquals(2000, ml.getProgress());
        ml.setProgress(3000);
        assertEquals("3000", text(root, R.id.water_intake_setted));
        click(root, R.id.ok_btn_intake_goal);
        assertEquals("3000", pref("Hydration_Plan"));
        // 3000 ml is shown in litres as 3.0 Ltr and also written to today's rows.
        assertEquals("3.0 Ltr", text(root, R.id.intake_goal_tv));
        assertEquals(3000, rowPlan());
        click(root, R.id.timeInterval_btn);
        type(root, R.id.time_Intvl_edtText, "50", R.id.ok_btn_timeInterval);
        // Changing the interval leaves the goal text as it was.
        assertEquals("3.0 Ltr", text(root, R.id.intake_goal_tv));

        // After switching to lbs,fl oz the goal is picked on the fl oz seekbar.
        click(root, R.id.units_unit);
        click(root, R.id.lbs_floz_rb);
        // The unit switch recomputes the plan from the weight, 154.32 lb / 2 = 77.16. The fl oz
        // seekbar therefore starts at 77, and the ml one is hidden.
        click(root, R.id.ok_btn);
        click(root, R.id.intake_goal_tv);
        SeekBar floz = root.findViewById(R.id.seekBar_intake_water1);
        assertEquals(View.VISIBLE, floz.getVisibility());
        assertEquals(View.GONE, ml.getVisibility());
        assertEquals(77, floz.getProgress());
        floz.setProgress(90);
        click(root, R.id.ok_btn_intake_goal);
        assertEquals("90", pref("Hydration_Plan"));
        // A fl oz goal is shown as a whole number with its unit.
        assertEquals("90 fl oz", text(root, R.id.intake_goal_tv));
        assertEquals(90, rowPlan());
    }

    private static String inMinutes(int minutes) {
        // Gives the 24-hour HH:mm of now plus the offset in the default time zone; 60000L keeps
        // the multiplication in long arithmetic.
        return new SimpleDateFormat("HH:mm").format(new Date(System.currentTimeMillis() + minutes * 60000L));
    }

    @Test
    public void j20_reminderModeAndSwitches() {
        View root = open();
        AudioManager audio = (AudioManager) fragment.getActivity().getSystemService(Context.AUDIO_SERVICE);
        // The ringer starts silent, so the effect each mode has on it can be seen.
        audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
        assertEquals("Auto", text(root, R.id.reminder_mode_btn));
        // Tapping Mute saves the mode and silences the ringer, and after OK the button reads Mute.
        Dialog dialog = modeDialog(root, R.id.mute_mode);
        assertEquals("Mute", pref("Notification_Mode"));
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
        click(dialog.getWindow().getDecorView(), R.id.ok_notiftcation_mode);
        assertFalse(dialog.isShowing());
        assertEquals("Mute", text(root, R.id.reminder_mode_btn));
        // Auto sets the ringer back to normal.
        dialog = modeDialog(root, R.id.auto_mode);
        assertEquals("Auto", pref("Notification_Mode"));
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
        click(dialog.getWindow().getDecorView(), R.id.ok_notiftcation_mode);
        assertEquals("Auto", text(root, R.id.reminder_mode_btn));
        // Turn off saves its mode and shows a warning toast; Cancel then closes the dialog.
        dialog = modeDialog(root, R.id.turn_off_mode);
        assertEquals("Turn_Off", pref("Notification_Mode"));
        assertEquals("Nofification will not send if u select TurnOff Mode ", ShadowToast.getTextOfLatestToast());
        click(dialog.getWindow().getDecorView(), R.id.cancel_notiftcation_mode);
        assertFalse(dialog.isShowing());

        click(root, R.id.further_alert_btn);
        click(root, R.id.voice_notification);
        // Reading with a default of true shows that false was actually stored after one click on
        // each switch. A second click on voice stores true again.
        assertFalse(prefs().getBoolean("FurtherReminder", true));
        assertFalse(prefs().getBoolean("NotificationVoice", true));
        click(root, R.id.voice_notification);
        assertTrue(prefs().getBoolean("NotificationVoice", false));
    }

    /** Opens the reminder mode dialog and taps one mode icon. */
    private static Dialog modeDialog(View root, int icon) {
        click(root, R.id.reminder_mode_btn);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(icon).performClick();
        return dialog;
    }

    /** Hydration plan by unit and gender, then the reminder time arithmetic. */
    @Test
    public void planAndTimeRules() throws Exception {
        open();
        // kg: ounces of half the weight in lb, converted to ml; men get 200 ml more.
        float female = fragment.calculatingHydrationPlan();
        prefs().edit().putString("gender", "Male").commit();
        assertEquals(female + 200, fragment.calculatingHydrationPlan(), 0.01);
        // The kg rule spelled out: 70 × 2.2046225 = 154.32 lb, half is 77.16 fl oz, and × 29.5735
        // = 2281.95 ml, plus 200 = 2481.95.
        assertEquals(70 * 2.2046225 * 0.5 * 29.5735 + 200, fragment.calculatingHydrationPlan(), 0.05);
        // lbs: half the weight in fl oz for both genders.
        prefs().edit().putString("Weight_Units", "lbs").putString("Weight", "150").commit();
        assertEquals(75, fragment.calculatingHydrationPlan(), 0.001);
        prefs().edit().putString("gender", "Female").commit();
        assertEquals(75, fragment.calculatingHydrationPlan(), 0.001);

        // Results are {hours, minutes} from the first time to the second, wrapping past midnight.
        // 22:00 to 06:30 is 8 h 30 min, and 00:01 to 00:00 is 23 h 59 min.
        assertArrayEquals(new int[]{15, 0}, fragment.calculateTimeDifference("07:00", "22:00"));
        assertArrayEquals(new int[]{8, 30}, fragment.calculateTimeDifference("22:00", "06:30"));
        // A trailing PM on the first time gives the same 59 minutes as 10:00 would, and equal
        // times give zero rather than a full day.
        assertArrayEquals(new int[]{0, 59}, fragment.calculateTimeDifference("10:00 PM", "10:59"));
        assertArrayEquals(new int[]{0, 0}, fragment.calculateTimeDifference("08:15", "08:15"));
        assertArrayEquals(new int[]{23, 59}, fragment.calculateTimeDifference("00:01", "00:00"));

        // Adds the interval in minutes to an HH:mm time and wraps past midnight: 23:50 + 20 =
        // 00:10.
        assertEquals("10:45", fragment.calCulateNotificationTime(120, "08:45"));
        assertEquals("00:10", fragment.calCulateNotificationTime(20, "23:50"));
    }
}
