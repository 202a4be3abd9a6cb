package core;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talvenix.barbell.Alarm;

import java.util.Calendar;

import util.FormatUtils;

/**
 * Base of the reminder receiver, with the weekly alarms that target it. An alarm id is the
 * schedule row index + 1, so id 1 is the first weekday row.
 */
public abstract class Analytics extends BroadcastReceiver {

    /** The broadcast for alarm id; the same id gives a matching PendingIntent, used to cancel. */
    public static PendingIntent getAlarmIntent(Context context, int id) {
        Intent intent = new Intent(context, Alarm.class);
        return PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Sets alarm id to repeat every week on the weekday of its row at hour:minute, starting at the
     * next such time (a time already past this week starts next week).
     */
    public static void scheduleAlarm(Context context, int id, int hour, int minute) {
        Calendar now = Calendar.getInstance();
        Calendar at = (Calendar) now.clone();
        at.set(Calendar.DAY_OF_WEEK, FormatUtils.weekdayIndexes[id - 1]);
        at.set(Calendar.HOUR_OF_DAY, hour);
        at.set(Calendar.MINUTE, minute);
        at.set(Calendar.SECOND, 0);
        at.set(Calendar.MILLISECOND, 0);
        if (!at.after(now))
            at.add(Calendar.WEEK_OF_YEAR, 1);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, at.getTimeInMillis(), 7 * AlarmManager.INTERVAL_DAY, getAlarmIntent(context, id));
    }
}
