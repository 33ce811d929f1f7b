/*
 * Robolectric tests of the water reminder chain. MainActivity starts SendWaterNotificationService,
 * which schedules a repeating alarm whose broadcast reaches NotificationSendReceiver; the tests
 * then call that receiver directly under different preference values. The preferences hold the
 * wake-up and sleep times in 12-hour form and NextNotTime in 24-hour HH:mm. After each call the
 * tests check the posted notifications, the NextNotTime written back and the media players made
 * for the voice. compareTimes and calCulateNotificationTime are also tested on their own.
 */
package com.dalladex.WaterReminder.notification;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dalladex.WaterReminder.MainActivity;
import com.dalladex.WaterReminder.R;
import com.dalladex.WaterReminder.ViewPagerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import static com.dalladex.WaterReminder.AppTestSupport.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReminderTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Default locale and no date, matching the HH:mm form that NextNotTime is stored in.
     */
    private final SimpleDateFormat hhmm = new SimpleDateFormat("HH:mm");
    /**
     * Filled by the create listener with every MediaPlayer the app makes during a test.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();

    @Before
    public void sound() {
        // The host knows the reminder sound file.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        // Keeps each player's shadow so the Mute and release checks below can inspect it.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    }

    @Test
    public void j23_reminders() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(SendWaterNotificationService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        Robolectric.buildService(SendWaterNotificationService.class).create().startCommand(0, 1);
        ShadowAlarmManager.ScheduledAlarm alarm =
                shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
        // The alarm must repeat at least once a minute, so a minute-precise NextNotTime cannot be
        // skipped.
        assertTrue(alarm.getIntervalMs() > 0 && alarm.getIntervalMs() <= 60000);
        assertTrue(shadowOf(alarm.operation).isBroadcast());
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(NotificationSendReceiver.class.getName(), fired.getComponent().getClassName());

        SharedPreferences p = prefs();
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        // A window from midnight to 11:59 PM takes in almost any run time, so NextNotTime alone
        // decides whether a reminder is due.
        p.edit().putString("WakeUpTime", "0:00 AM").putString("SleepTime", "11:59 PM").commit();
        Calendar now = minute();
        String time = hhmm.format(now.getTime());
        // Setting NextNotTime to the current minute makes this broadcast due.
        p.edit().putString("NextNotTime", time).commit();
        new NotificationSendReceiver().onReceive(app, fired);
        List<Notification> posted = shadowOf(nm).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals(R.layout.notification_layout, posted.get(0).contentView.getLayoutId());
        // The title reads dark on the notification's light background.
        View shown = posted.get(0).contentView.apply(app, new FrameLayout(app));
        assertTrue(Color.luminance(((TextView) shown.findViewById(R.id.notificationtitle)).getCurrentTextColor()) < 0.5f);
        PendingIntent tap = posted.get(0).contentIntent;
        assertEquals(ViewPagerActivity.class.getName(), shadowOf(tap).getSavedIntent().getComponent().getClassName());
        // With these preferences a send moves NextNotTime on by 60 minutes, so 09:15 becomes
        // 10:15.
        now.add(Calendar.MINUTE, 60);
        assertEquals(hhmm.format(now.getTime()), p.getString("NextNotTime", null));

        nm.cancelAll();
        now = minute();
        time = hhmm.format(now.getTime());
        // Turn_Off must post nothing and leave NextNotTime unchanged.
        p.edit().putString("NextNotTime", time).putString("Notification_Mode", "Turn_Off").commit();
        new NotificationSendReceiver().onReceive(app, fired);
        // Outside the window, where 12 PM is noon.
        boolean early = now.get(Calendar.HOUR_OF_DAY) * 100 + now.get(Calendar.MINUTE) < 1230;
        p.edit().putString("Notification_Mode", "Auto").putString("WakeUpTime", early ? "12:30 PM" : "0:00 AM")
                .putString("SleepTime", early ? "11:59 PM" : "12:29 PM").commit();
        new NotificationSendReceiver().onReceive(app, fired);
        assertEquals(0, shadowOf(nm).getAllNotifications().size());
        // Neither the turned-off send nor the send outside the window moves the time on.
        assertEquals(time, p.getString("NextNotTime", null));

        // The last reminder before sleep moves the next one past the sleep time; the reminders
        // start again at the wake-up time.
        now = minute();
        // At 10:00, for example, the window runs from 9:30 AM to 10:30 AM. The first send sets
        // NextNotTime to 11:00, and the second resets it to 09:30.
        p.edit().putString("WakeUpTime", ampm(now, -30)).putString("SleepTime", ampm(now, 30))
                .putString("NextNotTime", hhmm.format(at(now, 0))).commit();
        new NotificationSendReceiver().onReceive(app, fired);
        assertEquals(hhmm.format(at(now, 60)), p.getString("NextNotTime", null));
        new NotificationSendReceiver().onReceive(app, fired);
        assertEquals(hhmm.format(at(now, -30)), p.getString("NextNotTime", null));

        // Mute sends the reminder without the voice.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        now = minute();
        p.edit().putString("WakeUpTime", "0:00 AM").putString("SleepTime", "11:59 PM")
                .putString("Notification_Mode", "Mute").putString("NextNotTime", hhmm.format(at(now, 0))).commit();
        new NotificationSendReceiver().onReceive(app, fired);
        assertEquals(hhmm.format(at(now, 60)), p.getString("NextNotTime", null));
        // Every player made so far, including those from earlier sends, must be silent here.
        for (ShadowMediaPlayer player : players) assertFalse(player.isReallyPlaying());

        // 12 AM is midnight: the window runs from midnight, or from noon to midnight.
        now = minute();
        // Picks a window that still holds now. If 12:00 AM were read as noon, the morning window
        // would start after now and the send would be blocked.
        boolean morning = now.get(Calendar.HOUR_OF_DAY) < 12;
        p.edit().putString("Notification_Mode", "Auto").putString("NextNotTime", hhmm.format(at(now, 0)))
                .putString("WakeUpTime", morning ? "12:00 AM" : "12:00 PM")
                .putString("SleepTime", morning ? "11:59 PM" : "12:00 AM").commit();
        new NotificationSendReceiver().onReceive(app, fired);
        assertEquals(hhmm.format(at(now, 60)), p.getString("NextNotTime", null));

        // Each voice that played is let go, and a broadcast without one makes no player.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // At least one voice must have played, or the END check below would prove nothing.
        assertFalse(players.isEmpty());
        // END is the state of a released player.
        for (ShadowMediaPlayer player : players) assertEquals(ShadowMediaPlayer.State.END, player.getState());
    }

    private static Date at(Calendar now, int minutes) {
        // The long literal keeps minutes times 60000 in long arithmetic.
        return new Date(now.getTimeInMillis() + minutes * 60000L);
    }

    /** The time minutes from now in the 12-hour form of the wake-up and sleep times. */
    private static String ampm(Calendar now, int minutes) {
        // Locale.US fixes the AM/PM markers. At 10:00, minus 30 minutes gives "9:30 AM", with no
        // leading zero on the hour.
        return new SimpleDateFormat("h:mm a", Locale.US).format(at(now, minutes));
    }

    @Test
    public void compareTimesAndNextNotificationTime() {
        NotificationSendReceiver r = new NotificationSendReceiver();
        // The first two arguments bound the window and the third is tested. Both ends are
        // inclusive, and the bounds may lack a leading zero.
        assertTrue(r.compareTimes("7:00", "22:00", "12:30"));
        assertTrue(r.compareTimes("7:00", "22:00", "07:00"));
        assertTrue(r.compareTimes("7:00", "22:00", "22:00"));
        assertFalse(r.compareTimes("7:00", "22:00", "06:59"));
        assertFalse(r.compareTimes("7:00", "22:00", "22:01"));
        // A sleep time after midnight (the onboarding gap check allows it).
        assertTrue(r.compareTimes("22:00", "6:00", "23:30"));
        assertTrue(r.compareTimes("22:00", "6:00", "05:00"));
        assertFalse(r.compareTimes("22:00", "6:00", "12:00"));

        prefs().edit().putString("Notification_Mode", "Turn_Off").commit();
        // Turn_Off keeps this bare broadcast from posting. It runs before the direct calculations
        // below.
        r.onReceive(app, new Intent());
        // Adds the minutes to an HH:mm time and stores the result as NextNotTime: 23:50 plus 20
        // wraps to 00:10, and 09:30 plus 45 gives 10:15.
        r.calCulateNotificationTime(20, "23:50");
        assertEquals("00:10", prefs().getString("NextNotTime", null));
        r.calCulateNotificationTime(45, "09:30");
        assertEquals("10:15", prefs().getString("NextNotTime", null));
    }

    /** The current time, taken away from the end of a minute so the receiver sees the same minute. */
    private static Calendar minute() throws InterruptedException {
        Calendar c = Calendar.getInstance();
        // At second 57, for example, it sleeps 4 s to reach second 1 of the next minute.
        if (c.get(Calendar.SECOND) >= 55) {
            Thread.sleep((61 - c.get(Calendar.SECOND)) * 1000L);
            c = Calendar.getInstance();
        }
        return c;
    }
}
