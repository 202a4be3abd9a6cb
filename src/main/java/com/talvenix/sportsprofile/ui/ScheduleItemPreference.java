/*
 * Builds one settings row per weekday for workout reminders. Each bind reads the enabled flag and
 * time for dayIndex from Settings2 and shows the day name, a tinted on or off icon, the time as
 * HH:MM and a switch. Toggling the switch stores the flag, then schedules or cancels that day's
 * alarm. Tapping the row opens a 24-hour time picker whose result stores the time, turns the day
 * on and schedules the alarm. Both paths call notifyChanged, so the row rebinds from the stored
 * values, and both use request code dayIndex + 1 for the alarm.
 */
package com.talvenix.sportsprofile.ui;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Context;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import com.talvenix.barbell.R;

import core.Analytics;
import settings.Settings2;
import util.ColorUtils;
import util.DrawableUtils;
import util.FormatUtils;

import java.text.DateFormatSymbols;

public class ScheduleItemPreference extends Preference {
    public final int dayIndex;

    public ScheduleItemPreference(FragmentActivity activity, int dayIndex) {
        super(activity);
        this.dayIndex = dayIndex;
        setLayoutResource(R.layout.item_notification);
    }

    @Override
    public final void onBindViewHolder(PreferenceViewHolder holder) {
        final int dayIndex = this.dayIndex;

        final boolean checked = Settings2.isNotificationEnabled(dayIndex);
        ImageView icon = (ImageView) holder.findViewById(R.id.icon);
        TextView title = (TextView) holder.findViewById(R.id.title);
        TextView subtitle = (TextView) holder.findViewById(R.id.subtitle);
        SwitchCompat check = (SwitchCompat) holder.findViewById(R.id.check);

        int accentColor = ColorUtils.getThemeColor(R.attr.colorAccent);

        // When off, the icon keeps the accent hue but its alpha is masked to at most 0x66; an
        // opaque 0xFF2196F3 becomes 0x662196F3.
        icon.setImageDrawable(DrawableUtils.getTintedDrawable(checked ? R.drawable.schedule_24 : R.drawable.schedule_off_24, checked ? accentColor : accentColor & 0x66FFFFFF));
        // getWeekdays is indexed by Calendar day constants 1 to 7 with slot 0 empty, so
        // weekdayIndexes must map dayIndex into that range.
        title.setText(DateFormatSymbols.getInstance(FormatUtils.locale).getWeekdays()[FormatUtils.weekdayIndexes[dayIndex]]);
        title.setEnabled(checked);

        int[] time = Settings2.getNotificationTime(dayIndex);
        int hour = time[0];
        int minutes = time[1];

        // Zero-pads both parts, so hour 7 and minute 5 show as "07:05".
        StringBuilder sb = new StringBuilder();
        if (hour < 10) {
            sb.append('0');
        }
        sb.append(hour);
        sb.append(':');
        if (minutes < 10) {
            sb.append('0');
        }
        sb.append(minutes);

        subtitle.setText(sb.toString());
        subtitle.setEnabled(checked);

        // The old listener is removed before setChecked, so restoring the state during a rebind
        // does not schedule or cancel alarms.
        check.setOnCheckedChangeListener(null);
        check.setChecked(Settings2.isNotificationEnabled(dayIndex));
        check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                final int dayIndex = ScheduleItemPreference.this.dayIndex;
                // Reads the time before the flag changes; the time does not depend on the flag.
                int[] time = Settings2.getNotificationTime(dayIndex);
                Settings2.setBoolean("pref_notification_enabled_" + dayIndex, isChecked);
                notifyChanged();
                // Rechecks the stored flag, not isChecked, to choose between scheduling and
                // cancelling.
                if (Settings2.isNotificationEnabled(dayIndex)) {
                    Analytics.scheduleAlarm(Settings2.context, dayIndex + 1, time[0], time[1]);
                } else {
                    Context context = Settings2.context;
                    // Uses the same dayIndex + 1 that was passed to scheduleAlarm, so the cancel
                    // targets that day's alarm.
                    PendingIntent alarmIntent = Analytics.getAlarmIntent(context, dayIndex + 1);
                    ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(alarmIntent);
                }
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                TimePickerDialog.OnTimeSetListener timeListener = new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public final void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        int dayIndex = ScheduleItemPreference.this.dayIndex;
                        // The time is stored without padding, so 7:05 is saved as "7:5".
                        Settings2.setString("pref_notification_time_" + dayIndex, Integer.toString(hourOfDay) + ":" + Integer.toString(minute));
                        // Picking a time turns the day on even if its switch was off.
                        Settings2.setBoolean("pref_notification_enabled_" + dayIndex, true);
                        notifyChanged();
                        Analytics.scheduleAlarm(Settings2.context, dayIndex + 1, hourOfDay, minute);
                    }
                };
                int[] time = Settings2.getNotificationTime(dayIndex);
                // Opens at the stored time in 24-hour mode.
                new TimePickerDialog(getContext(), timeListener, time[0], time[1], true).show();
            }
        });
    }
}
