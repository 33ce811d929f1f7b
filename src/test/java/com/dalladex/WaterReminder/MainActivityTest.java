/*
 * Drives MainActivity's onboarding under Robolectric and checks the arithmetic it exposes. Two
 * tests walk the welcome, gender, weight, wake-up, sleep and age screens by clicking buttons and
 * moving pickers. They then read SharedPreferences, toasts, dialogs, the snackbar and the intents
 * the activity started. The other three tests call calculatingHydrationPlan, the kg/lb converters,
 * calculateTimeDifference and getSleepUpTimeByDefault directly. Every test builds a fresh activity
 * through open(), and the pick and time helpers set a widget's value before the screen's next
 * button reads it.
 */
package com.dalladex.WaterReminder;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.dalladex.WaterReminder.notification.SendWaterNotificationService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static com.dalladex.WaterReminder.AppTestSupport.click;
import static com.dalladex.WaterReminder.AppTestSupport.prefs;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * j2 grants both permissions before the activity starts; j3 leaves them ungranted, so a
     * permission prompt is recorded and can be answered with a refusal.
     */
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private MainActivity open() {
        // setup() takes the activity through create, start and resume, so its views exist and
        // their listeners are wired before any click.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The user scrolls a picker to value. */
    private static void pick(Activity a, int id, int value) {
        NumberPicker p = a.findViewById(id);
        int old = p.getValue();
        p.setValue(value);
        // NumberPicker.setValue does not notify its change listener, so the listener the shadow
        // recorded is called by hand with the old and new values, as a scroll would; a picker with
        // no listener is only set.
        NumberPicker.OnValueChangeListener l = shadowOf(p).getOnValueChangeListener();
        if (l != null) l.onValueChange(p, old, value);
    }

    private static void time(Activity a, int id, int hour, int minute) {
        TimePicker tp = a.findViewById(id);
        // Hours are given in 24-hour terms, so hour 22 later reads back as a PM time in the stored
        // text.
        tp.setHour(hour);
        tp.setMinute(minute);
    }

    private static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void j2_onboardingAndHydrationPlan() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        MainActivity a = open();
        View root = a.getWindow().getDecorView();
        click(root, R.id.lets_go_btn);
        click(root, R.id.gender_next_btn);
        // Pressing Next with no gender chosen shows a toast and keeps the gender screen up.
        assertEquals("Please select gender", ShadowToast.getTextOfLatestToast());
        assertTrue(shown(a, R.id.gender_Rlayout));
        click(root, R.id.male);
        click(root, R.id.gender_next_btn);

        pick(a, R.id.weight_np, 70);
        // Switching the unit picker to index 1 (lbs) converts the weight already picked: 70 kg is
        // 154.32 lb, and the picker keeps 154.
        pick(a, R.id.weight_units_np, 1);
        assertEquals(154, ((NumberPicker) a.findViewById(R.id.weight_np)).getValue());
        click(root, R.id.weight_next_btn);

        time(a, R.id.wakeUp_tp, 7, 30);
        click(root, R.id.wakeup_next_btn);
        // 8:00 AM is only 30 minutes after the 7:30 AM wake-up, so an alert appears and the stored
        // sleep time still reads 10:00 PM rather than 8:00 AM.
        time(a, R.id.sleep_tp, 8, 0);
        click(root, R.id.sleep_next_btn);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals("10:00 PM", prefs().getString("SleepTime", null));
        a.onBackPressed();
        // 22:45 is 15 h 15 min after waking, so this time Next moves on to the age screen.
        time(a, R.id.sleep_tp, 22, 45);
        click(root, R.id.sleep_next_btn);

        pick(a, R.id.age_np, 30);
        click(root, R.id.age_next_btn);
        // For 154 lbs the plan is half the weight in fl oz: 154 / 2 = 77, stored as "77.0" with
        // the units "fl oz".
        assertEquals("Your Hydration plan is 77 fl oz",
                ((TextView) a.findViewById(R.id.hydration_cal_tv)).getText().toString());
        SharedPreferences p = prefs();
        assertEquals("Male", p.getString("gender", null));
        assertEquals("154", p.getString("Weight", null));
        assertEquals("lbs", p.getString("Weight_Units", null));
        assertEquals("7:30 AM", p.getString("WakeUpTime", null));
        assertEquals("10:45 PM", p.getString("SleepTime", null));
        assertEquals("30", p.getString("Age", null));
        assertEquals("77.0", p.getString("Hydration_Plan", null));
        assertEquals("fl oz", p.getString("Water_units", null));

        // The last button stores FirstActivity as "no", opens ViewPagerActivity, finishes this
        // activity and starts the reminder service.
        click(root, R.id.hydration_cal_btn);
        assertEquals("no", p.getString("FirstActivity", null));
        assertEquals(ViewPagerActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
        assertEquals(SendWaterNotificationService.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void j3_backStepsAndPermissionRefusal() {
        MainActivity a = open();
        View root = a.getWindow().getDecorView();
        // The storage prompt asked for on the first screen; the user refuses it.
        ShadowActivity.IntentForResult prompt = shadowOf(a).getNextStartedActivityForResult();
        // The refusal is delivered with the request code of the recorded prompt, the same answer
        // the system would send back for that request.
        a.onRequestPermissionsResult(prompt.requestCode, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[] {PackageManager.PERMISSION_DENIED});
        // Idling the main looper lets queued UI work run before the snackbar's views are looked
        // up.
        ShadowLooper.idleMainLooper();
        TextView message = root.findViewById(R.id.snackbar_text);
        assertEquals("App Requires Storage Permissions Please Enable it", message.getText().toString());
        // The snackbar action opens the system app-details screen for this package by its package
        // URI.
        click(root, R.id.snackbar_action);
        Intent settings = shadowOf(a).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.dalladex.WaterReminder", settings.getDataString());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        click(root, R.id.lets_go_btn);
        click(root, R.id.female);
        click(root, R.id.gender_next_btn);
        click(root, R.id.weight_next_btn);
        // Each back press steps one screen back, in reverse order of the walk, and the wake-up
        // screen never shows.
        int[] back = {R.id.weight_Rlayout, R.id.gender_Rlayout, R.id.welcome_Rlayout};
        for (int screen : back) {
            a.onBackPressed();
            assertTrue(shown(a, screen));
            assertFalse(shown(a, R.id.wakeUp_Rlayout));
        }
        assertFalse(a.isFinishing());
        // Pressing back on the welcome screen has no earlier screen to go to, so it finishes the
        // activity.
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    private static float plan(MainActivity a, String weight, String units, String gender) {
        // commit() writes synchronously, so the three inputs the plan reads are in place before
        // the call.
        prefs().edit().putString("Weight", weight).putString("Weight_Units", units)
                .putString("gender", gender).commit();
        return a.calculatingHydrationPlan();
    }

    @Test
    public void hydrationPlanRule() {
        MainActivity a = open();
        // kg case: 70 × 2.2046225 = 154.32 lb, half is 77.16 fl oz, and × 29.5735 gives 2281.95
        // ml; the male case adds 200 ml.
        assertEquals(2281.95f, plan(a, "70", "kg", "Female"), 0.05f);
        assertEquals(2481.95f, plan(a, "70", "kg", "Male"), 0.05f);
        // lbs case: 150 / 2 = 75 fl oz for both genders, with no 200 added.
        assertEquals(75f, plan(a, "150", "lbs", "Female"), 0f);
        assertEquals(75f, plan(a, "150", "lbs", "Male"), 0f);
    }

    @Test
    public void weightPickerUnitConversionRule() {
        MainActivity a = open();
        // The converters return fractional values; the weight picker keeps only the whole part.
        assertEquals(154.32f, a.convert_to_Lb(70), 0.01f);
        assertEquals(453.59f, a.convert_to_Kg(1000), 0.01f);
        NumberPicker weight = a.findViewById(R.id.weight_np);
        pick(a, R.id.weight_np, 635);
        pick(a, R.id.weight_units_np, 1);
        // 635 kg is 1399.93 lb, shown as 1399; 1000 lb is 453.59 kg, shown as 453, and the kg
        // range returns to its 635 maximum.
        assertEquals(1399, weight.getValue());
        pick(a, R.id.weight_np, 1000);
        pick(a, R.id.weight_units_np, 0);
        assertEquals(453, weight.getValue());
        assertEquals(635, weight.getMaxValue());
    }

    @Test
    public void timeDifferenceAndSixtyMinuteRule() throws Exception {
        MainActivity a = open();
        // Results are {hours, minutes} from the first time to the second, wrapping past midnight:
        // 22:00 to 06:00 is 8 h.
        assertArrayEquals(new int[] {6, 30}, a.calculateTimeDifference("04:00", "10:30"));
        assertArrayEquals(new int[] {8, 0}, a.calculateTimeDifference("22:00", "06:00"));
        // 7:30 to 8:29 is 59 minutes, one short of the hour that 8:30 reaches.
        assertArrayEquals(new int[] {0, 59}, a.calculateTimeDifference("7:30", "8:29"));
        assertArrayEquals(new int[] {1, 0}, a.calculateTimeDifference("7:30", "8:30"));

        prefs().edit().putString("WakeUpTime", "7:30 AM").commit();
        // 8:29 AM is 59 minutes after a 7:30 AM wake-up, so the picked time is returned but the
        // under-an-hour alert is raised; 8:30 AM raises none.
        time(a, R.id.sleep_tp, 8, 29);
        assertEquals("8:29 AM", a.getSleepUpTimeByDefault());
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(alert.isShowing());
        alert.dismiss();
        time(a, R.id.sleep_tp, 8, 30);
        a.getSleepUpTimeByDefault();
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // 7:45 PM is twelve hours after 7:30 AM, not fifteen minutes.
        time(a, R.id.sleep_tp, 19, 45);
        assertEquals("7:45 PM", a.getSleepUpTimeByDefault());
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }
}
