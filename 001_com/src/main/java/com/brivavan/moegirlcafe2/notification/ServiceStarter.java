/*
 * Schedules the reminder alarms that PromoReceiver turns into notifications. start takes four
 * delays in milliseconds from now, one per game event. For each positive delay it sets an
 * RTC_WAKEUP alarm after moving the time into the 10:00 to 22:00 local window. Every call also
 * sets three absence reminders 24, 48 and 72 hours ahead. Each alarm carries the same "lan" bundle
 * and uses its type constant as the PendingIntent request code, so calling start again replaces
 * earlier alarms of the same kind rather than stacking them.
 */
package com.brivavan.moegirlcafe2.notification;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.brivavan.engine.util.Tool;
import com.brivavan.moegirlcafe2.MGC2Activity;

import java.util.Date;

public class ServiceStarter {
    /**
     * These values are request codes here, intent extras in PromoReceiver, and message indices
     * plus notification ids in PromoteNotification. They must stay 0 to 6 and match the message
     * order in each row of PromoteNotification.push.
     */
    public static final int ALARM_EXPLORE = 0;
    public static final int ALARM_SOLDOUT = 1;
    public static final int ALARM_ENERGYFULL = 2;
    public static final int ALARM_COOKDONE = 3;
    public static final int ALARM_ALERT1 = 4;
    public static final int ALARM_ALERT2 = 5;
    public static final int ALARM_ALERT3 = 6;

    public static void start(Context context,
                             long exploreTime,
                             long soldOutTime,
                             long engryFullTime,
                             long cookDoneTime) {

        int lan = MGC2Activity.getInstance().getSystemLanguage();
        System.out.println("=============================================激活推送");
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // A delay of zero or less sets no alarm for that event. Its date is still computed below
        // but never used.
        boolean alarmExplore = exploreTime > 0;
        boolean alarmSoldOut = soldOutTime > 0;
        boolean alarmEgnryFull = engryFullTime > 0;
        boolean alarmCookDone = cookDoneTime > 0;
        Date date_explore = new Date(System.currentTimeMillis() + exploreTime);
        System.out.println(date_explore.getHours());
        // Hours are read in the default time zone. Example: at 20:30 a 3-hour delay lands at
        // 23:30, and since 23 is at least 22 the alarm moves to 10:00 the next day. A landing at
        // 07:45 becomes 10:00 the same day, and one at 15:10 is kept. Seconds and milliseconds are
        // left as they were. Adding one to the last day of a month rolls into the next month,
        // because Date normalizes out-of-range fields.
        if (date_explore.getHours() >= 22) {
            date_explore.setDate(date_explore.getDate() + 1);
            date_explore.setHours(10);
            date_explore.setMinutes(0);
        } else if (date_explore.getHours() < 10) {
            date_explore.setHours(10);
            date_explore.setMinutes(0);
        }

        // Same window shift as for the explore time, applied to the sold-out delay.
        Date date_soldOut = new Date(System.currentTimeMillis() + soldOutTime);
        System.out.println(date_soldOut.getHours());
        if (date_soldOut.getHours() >= 22) {
            date_soldOut.setDate(date_soldOut.getDate() + 1);
            date_soldOut.setHours(10);
            date_soldOut.setMinutes(0);
        } else if (date_soldOut.getHours() < 10) {
            date_soldOut.setHours(10);
            date_soldOut.setMinutes(0);
        }

        Date date_engryFull = new Date(System.currentTimeMillis() + engryFullTime);
        System.out.println(date_engryFull.getHours());
        if (date_engryFull.getHours() >= 22) {
            date_engryFull.setDate(date_engryFull.getDate() + 1);
            date_engryFull.setHours(10);
            date_engryFull.setMinutes(0);
        } else if (date_engryFull.getHours() < 10) {
            date_engryFull.setHours(10);
            date_engryFull.setMinutes(0);
        }

        Date date_cookDone = new Date(System.currentTimeMillis() + cookDoneTime);
        System.out.println(date_cookDone.getHours());
        if (date_cookDone.getHours() >= 22) {
            date_cookDone.setDate(date_cookDone.getDate() + 1);
            date_cookDone.setHours(10);
            date_cookDone.setMinutes(0);
        } else if (date_cookDone.getHours() < 10) {
            date_cookDone.setHours(10);
            date_cookDone.setMinutes(0);
        }

        Date date1;
        {
            // 60*60*1000 is 3,600,000 ms per hour, and times 24 that gives 86,400,000 ms. The l
            // suffix makes the last multiplication long. These absence times are not moved into
            // the 10 to 22 window.
            long time = 60 * 60 * 1000 * 24l;
            long time_ = System.currentTimeMillis() + time;
            date1 = new Date(time_);
        }

        Date date2;
        {
            long time = 60 * 60 * 1000 * 48l;
            long time_ = System.currentTimeMillis() + time;
            date2 = new Date(time_);
        }

        Date date3;
        {
            long time = 60 * 60 * 1000 * 72l;
            long time_ = System.currentTimeMillis() + time;
            date3 = new Date(time_);
        }

        // One bundle is shared by all seven alarm intents. putExtras adds its contents to each
        // intent's own extras.
        Bundle bundle = new Bundle();
        bundle.putInt("lan", lan);

        if (alarmExplore) {
            System.out.println("ServiceStarter.start(explore done alarm)" + Tool.mmToTimeHHMMSS(date_explore.getTime() - System.currentTimeMillis(), false));
            // An implicit intent carrying only an action. PromoReceiver matches it by this exact
            // string, so the two must change together.
            Intent alarmIntent = new Intent("com.brivavan.moegirlcafe2.alarm.action.ALARM_EXPLORE");
            alarmIntent.putExtras(bundle);
            // FLAG_CANCEL_CURRENT discards any existing PendingIntent with the same request code
            // and action before a new one is made. FLAG_IMMUTABLE keeps its extras fixed once
            // created.
            PendingIntent sender = PendingIntent.getBroadcast(context, ALARM_EXPLORE, alarmIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            // set is inexact, so the broadcast can arrive somewhat after the computed time.
            am.set(AlarmManager.RTC_WAKEUP, date_explore.getTime(), sender);
        }

        if (alarmSoldOut) {
            System.out.println("ServiceStarter.start(dish sold alarm)" + Tool.mmToTimeHHMMSS(date_soldOut.getTime() - System.currentTimeMillis(), false));
            Intent alarmIntent = new Intent("com.brivavan.moegirlcafe2.alarm.action.ALARM_SOLDOUT");
            alarmIntent.putExtras(bundle);
            PendingIntent sender = PendingIntent.getBroadcast(context, ALARM_SOLDOUT, alarmIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            am.set(AlarmManager.RTC_WAKEUP, date_soldOut.getTime(), sender);
        }

        if (alarmEgnryFull) {
            System.out.println("ServiceStarter.start(energy full alarm)" + Tool.mmToTimeHHMMSS(date_engryFull.getTime() - System.currentTimeMillis(), false));
            Intent alarmIntent = new Intent("com.brivavan.moegirlcafe2.alarm.action.ALARM_ENERGYFULL");
            alarmIntent.putExtras(bundle);
            PendingIntent sender = PendingIntent.getBroadcast(context, ALARM_ENERGYFULL, alarmIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            am.set(AlarmManager.RTC_WAKEUP, date_engryFull.getTime(), sender);
        }

        if (alarmCookDone) {
            System.out.println("ServiceStarter.start(cook done alarm)" + Tool.mmToTimeHHMMSS(date_cookDone.getTime() - System.currentTimeMillis(), false));
            Intent alarmIntent = new Intent("com.brivavan.moegirlcafe2.alarm.action.ALARM_COOKDONE");
            alarmIntent.putExtras(bundle);
            PendingIntent sender = PendingIntent.getBroadcast(context, ALARM_COOKDONE, alarmIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            // Removes any alarm already registered for this PendingIntent before setting the new
            // one.
            am.cancel(sender);
            am.set(AlarmManager.RTC_WAKEUP, date_cookDone.getTime(), sender);
        }

        {
            // The absence alerts are set on every call whatever the four delays are, so each call
            // pushes them out to 24, 48 and 72 hours from now.
            Intent alarmIntent = new Intent("com.brivavan.moegirlcafe2.alarm.action.ALARM_ALERT1");
            alarmIntent.putExtras(bundle);
            PendingIntent sender = PendingIntent.getBroadcast(context, ALARM_ALERT1, alarmIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            am.set(AlarmManager.RTC_WAKEUP, date1.getTime(), sender);
        }
        {
            Intent alarmIntent = new Intent("com.brivavan.moegirlcafe2.alarm.action.ALARM_ALERT2");
            alarmIntent.putExtras(bundle);
            PendingIntent sender = PendingIntent.getBroadcast(context, ALARM_ALERT2, alarmIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            am.set(AlarmManager.RTC_WAKEUP, date2.getTime(), sender);
        }
        {
            Intent alarmIntent = new Intent("com.brivavan.moegirlcafe2.alarm.action.ALARM_ALERT3");
            alarmIntent.putExtras(bundle);
            PendingIntent sender = PendingIntent.getBroadcast(context, ALARM_ALERT3, alarmIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            am.set(AlarmManager.RTC_WAKEUP, date3.getTime(), sender);
        }
    }

    /**
     * Only posted notifications are cleared. Alarms registered by start stay with AlarmManager and
     * can still fire.
     */
    public static void cancel(Context context) {
        System.out.println("=============================================关闭推送");

        PromoteNotification.cancelNotification(context);
    }
}
