/*
 * Handles a broadcast by deciding whether to post a drink reminder now. It reads the wake-up and
 * sleep times from the MyWater preferences, converts them from "hh:mm AM" text to 24-hour form,
 * and uses compareTimes to check that the current minute falls inside that window, which may span
 * midnight. A reminder is shown, and the voice clip optionally played, only when the stored
 * NextNotTime equals the current HH:mm. calCulateNotificationTime then stores the next time as now
 * plus the interval. onReceive must set the sharedPreferences field before showNotification or
 * editSharedPreferences run, since both read it.
 */
package com.dalladex.WaterReminder.notification;

import android.annotation.SuppressLint;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.dalladex.WaterReminder.R;
import com.dalladex.WaterReminder.ViewPagerActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class NotificationSendReceiver extends BroadcastReceiver {
    /**
     * Static, so the manager most recently fetched by showNotification is shared by every
     * instance.
     */
    public static NotificationManager notificationManager;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    Context mContext;
    public static final String MyPREFERENCES = "MyWater";
    /**
     * Result of the window check for the current broadcast, recomputed on each onReceive.
     */
    boolean isBetween = false;
    MediaPlayer sound_not;
    Uri uri;

    @SuppressLint("NewApi")
    @Override
    public void onReceive(Context context, Intent intent) {
        this.mContext = context;
        intent.getAction();


        Date date = new Date();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
        String currentDateTime = simpleDateFormat.format(date);
        sharedPreferences = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        String wakeUpTime = sharedPreferences.getString("WakeUpTime", "07:00 AM");
        String sleepTime = sharedPreferences.getString("SleepTime", "10:00 PM");
        System.out.println("!!!!! wakeUptime " + wakeUpTime);
        System.out.println("!!!!! sleepTime " + sleepTime);

        // convert "hh:mm AM/PM" into 24-hour "HH:mm"
        String[] splitTime = wakeUpTime.split(" ");
        // The stored text needs a space before AM or PM and a colon in the time; otherwise the
        // array indexes below throw.
        wakeUpTime = splitTime[0];
        String meridiem = splitTime[1];
        String[] finalTime = wakeUpTime.split(":");
        String hours = finalTime[0];
        String minutes = finalTime[1];
        String finalWakeUpTime = "";
        // Any meridiem other than AM counts as PM: "10:00 PM" gives 10 % 12 + 12 = 22, and "12:30
        // PM" gives 0 + 12 = 12.
        if (!meridiem.equals("AM")) {
            finalWakeUpTime = "" + (Integer.parseInt(hours) % 12 + 12);
        }
        else{
            finalWakeUpTime = "" + Integer.parseInt(hours) % 12;
        }
        // Minutes are padded ("5" becomes "05") but AM hours are not, so "7:05 AM" becomes "7:05"
        // and "12:05 AM" becomes "0:05".
        // compareTimes strips the colon and compares 705 as a number.
        finalWakeUpTime = finalWakeUpTime + ":" + (Integer.parseInt(minutes) < 10 ? "0" : "") + Integer.parseInt(minutes);


        // Same conversion for the sleep time; the default "10:00 PM" becomes "22:00".
        splitTime = sleepTime.split(" ");
        sleepTime = splitTime[0];
        meridiem = splitTime[1];
        finalTime = sleepTime.split(":");
        hours = finalTime[0];
        minutes = finalTime[1];
        String finalSleepTime = "";
        if (!meridiem.equals("AM")) {
            finalSleepTime = "" + (Integer.parseInt(hours) % 12 + 12);
        }
        else{
            finalSleepTime = "" + Integer.parseInt(hours) % 12;
        }
        finalSleepTime = finalSleepTime + ":" + (Integer.parseInt(minutes) < 10 ? "0" : "") + Integer.parseInt(minutes);

        // currentDateTime keeps its leading zero ("07:05") while the converted times may not
        // ("7:05"); compareTimes compares them as numbers, so both read as 705.
        isBetween = compareTimes(finalWakeUpTime, finalSleepTime, currentDateTime);
        System.out.println("!!!!! Hello isBetween " + isBetween);
        System.out.println("!!!!! sleepTime " + finalWakeUpTime);
        System.out.println("!!!!! sleepTime " + finalSleepTime);
        System.out.println("!!!!! CurrentTime is  " + currentDateTime);
        System.out.println("!!!!! notification time is " + sharedPreferences.getString("NextNotTime", currentDateTime) );

        if (isBetween) {
            // A next time outside the window, such as one interval after the last reminder before
            // sleep, never comes round, so the reminders start again at the wake-up time.
            if (!compareTimes(finalWakeUpTime, finalSleepTime, sharedPreferences.getString("NextNotTime", currentDateTime)))
                calCulateNotificationTime(0, finalWakeUpTime);
            // Reminders post only when the mode isn't Turn_Off and FurtherReminder is on; both
            // default to on.
            if((!sharedPreferences.getString("Notification_Mode", "Auto")
                    .equals("Turn_Off")) && sharedPreferences.getBoolean("FurtherReminder",
                    true))
            {
                // Exact minute match: the reminder fires only if a broadcast arrives during that
                // minute. With no NextNotTime stored, the default is the current time, so the
                // first broadcast inside the window fires at once.
                if(sharedPreferences.getString("NextNotTime", currentDateTime).equals(currentDateTime)) {

                    showNotification(context, "WaterReminder",
                            "It's Time To Hidrate,Drink some water to keep healthy and active");
                    // Mute only vibrates. The player is let go once the voice has played.
                    if (sharedPreferences.getBoolean("NotificationVoice", true)
                            && !sharedPreferences.getString("Notification_Mode", "Auto").equals("Mute")) {
                        sound_not = MediaPlayer.create(mContext, R.raw.drinkwater);
                        sound_not.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {
                                mediaPlayer.release();
                            }
                        });
                        sound_not.start();
                    }
                    // The interval is stored as text minutes, defaulting to 60.
                    int timeInterval = Integer.parseInt(sharedPreferences.getString("TimeInterval", "60"));
                    // The next time counts from the current minute: a 60-minute interval at
                    // "13:30" stores "14:30".
                    calCulateNotificationTime(timeInterval, currentDateTime);
                }
            }
        }


    }


    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)//Main notification
    public void showNotification(Context context, String title, String body) {
        notificationManager = (NotificationManager)
                context.getSystemService(context.NOTIFICATION_SERVICE);//declare notification manager

        // A fixed id makes each new reminder replace the one still showing rather than stack
        // beside it.
        int notifyID = 1;// to display only a single notification
        //set the API of notification channel
        String CHANNEL_ID = "WaterReminder_id1";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String name = "WaterReminder";
            int channelPriority = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, name, channelPriority);
            if (null != notificationManager) {
                // Creating a channel whose id already exists does not make a second channel, so
                // this can run on every reminder.
                notificationManager.createNotificationChannel(mChannel);
            }
        }
        NotificationCompat.Builder mBuilder;
        //building notification by providing the context and channel ID

        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.notification_layout);
        remoteViews.setImageViewResource(R.id.notificationicon, R.drawable.water_icon);
        remoteViews.setTextViewText(R.id.notificationtitle, title);
        remoteViews.setTextViewText(R.id.notificationbody, body);
        mBuilder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.icon) //add small icon
                .setContent(remoteViews)
                .setPriority(NotificationCompat.PRIORITY_MAX);
        // The same custom layout serves as both the collapsed and the expanded view.
        mBuilder.setCustomBigContentView(remoteViews);
        //mode for notification
        if (sharedPreferences.getString("Notification_Mode", "Auto").equals("Mute")) {
            // The pattern starts with a 500 ms pause, then vibrates for 1000 ms.
            mBuilder.setVibrate(new long[]{500, 1000});
        } else {
            if (sharedPreferences.getBoolean("NotificationVoice", true)) {
                System.out.println("@@@@@ if");
                try {
                    // Points at the bundled drinkwater clip by package name and resource id.
                    uri = Uri.parse("android.resource://com.dalladex.WaterReminder/" + R.raw.drinkwater);
                    mBuilder.setSound(uri);
                } catch (Exception e) {
                    System.out.println("Exception ");
                    e.printStackTrace();
                }
            } else {
                System.out.println("@@@@@ else");
                uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                mBuilder.setSound(uri);
            }

        }

        //pending intent to open the app when the notification is tapped
        Intent mNotificationIntent = new Intent(context, ViewPagerActivity.class);
        mNotificationIntent.setAction(body);
        mNotificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addNextIntentWithParentStack(mNotificationIntent);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across reminders and
        // updates it each time.
        PendingIntent resultPendingIntent =
                stackBuilder.getPendingIntent(
                        0,
                        PendingIntent.FLAG_UPDATE_CURRENT
                );
        mBuilder.setContentIntent(resultPendingIntent);
        // A tap opens ViewPagerActivity through the built back stack and dismisses the
        // notification.
        mBuilder.setAutoCancel(true);
        if (null != notificationManager) {
            notificationManager.notify(notifyID, mBuilder.build());
        }
    }

    /**
     * Strips the colons and compares the times as numbers, so "7:00" is 700 and "22:00" is 2200,
     * and both ends count as inside. With 700 and 2200, 1330 is inside and 2310 is not. When
     * wake-up is later than sleep the window wraps midnight: with 2200 and 600, both 2310 and 300
     * return true, while 1200 returns false.
     */
    public boolean compareTimes(String wakeUpTime, String SleepTime, String CurrentTime) {

        wakeUpTime = wakeUpTime.replace(":", "");
        SleepTime = SleepTime.replace(":", "");
        CurrentTime = CurrentTime.replace(":", "");
        if (Integer.parseInt(CurrentTime) >= Integer.parseInt(wakeUpTime) && Integer.parseInt(CurrentTime) <= Integer.parseInt(SleepTime)

        ) {
            return true;
        } else if (Integer.parseInt(wakeUpTime) <= Integer.parseInt(SleepTime) || (Integer.parseInt(CurrentTime) < Integer.parseInt(wakeUpTime) && Integer.parseInt(CurrentTime) > Integer.parseInt(SleepTime))

        ) {
            return false;
        }
        return true;
    }

    public void calCulateNotificationTime(int timeInterval, String currentTime) {
        // The time is parsed without a date, so adding the interval wraps past midnight: "23:30"
        // plus 60 minutes is stored as "00:30". An unparsable time leaves d null, and setTime then
        // throws.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
        Date d = null;
        try {
            d = simpleDateFormat.parse(currentTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar cal = Calendar.getInstance();
        cal.setTime(d);
        cal.add(Calendar.MINUTE, timeInterval);
        d = cal.getTime();
        System.out.println("!!!!! NextNotification Time is :" + simpleDateFormat.format(d));
        editSharedPreferences("NextNotTime", simpleDateFormat.format(d));

    }
    public void editSharedPreferences(String key, String value){
        // apply queues the write and commit writes it at once; either way, the new value is
        // visible through this preferences object right after.
        editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.apply();
        editor.commit();
    }
}
