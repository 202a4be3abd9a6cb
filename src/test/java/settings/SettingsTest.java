/*
 * Tests the settings screens of SettingsActivity under Robolectric: the root list, body data with
 * unit switching, weekday reminders with their alarms, the notification permission and the
 * language list. open builds the activity and can jump straight to one preference screen. list
 * measures and lays out the shown RecyclerView by hand so view holders exist, and row and tap
 * reach items by adapter position, idling the main looper after each click. The reminder test
 * follows one alarm from the schedule screen through the Alarm receiver to the posted notification
 * and its channel.
 */
package settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceActivity;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceGroup;
import androidx.recyclerview.widget.RecyclerView;

import com.talvenix.barbell.Alarm;
import com.talvenix.barbell.R;
import com.talvenix.barbell.activities.MainActivity;
import com.talvenix.barbell.activities.SettingsActivity;
import com.talvenix.sportsprofile.fragments.settings.SettingsLanguagesFragment;
import com.talvenix.sportsprofile.fragments.settings.SettingsNotificationFragment;
import com.talvenix.sportsprofile.fragments.settings.SettingsScheduleFragment;
import com.talvenix.sportsprofile.fragments.settings.SettingsUserFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;
import java.util.Locale;

import util.FormatUtils;

/** The settings screens, the weekday reminders and the app language. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * A null screen opens the root header list; otherwise the named fragment opens alone, without
     * headers.
     */
    private SettingsActivity open(Class<?> screen) {
        Intent intent = new Intent(app, SettingsActivity.class);
        if (screen != null) {
            intent.putExtra(PreferenceActivity.EXTRA_SHOW_FRAGMENT, screen.getName());
            intent.putExtra(PreferenceActivity.EXTRA_NO_HEADERS, true);
        }
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static Fragment shown(SettingsActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private static RecyclerView list(SettingsActivity activity) {
        Fragment fragment = shown(activity);
        // Preference screens give their list directly; any other fragment must have a RecyclerView
        // with id R.id.list.
        RecyclerView list = fragment instanceof PreferenceFragmentCompat
                ? ((PreferenceFragmentCompat) fragment).getListView() : fragment.requireView().findViewById(R.id.list);
        // No layout pass happens on its own here. Measuring at 1080 wide and at most 4000 tall,
        // then laying out, creates view holders for the rows that fit, so a row beyond that height
        // has none.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list;
    }

    private static View row(SettingsActivity activity, int position) {
        // The holder is null for a position that is off screen or out of range, and reading
        // itemView then throws NullPointerException.
        return list(activity).findViewHolderForAdapterPosition(position).itemView;
    }

    private static void tap(SettingsActivity activity, int position) {
        row(activity, position).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static String summary(SettingsActivity activity, String key) {
        // Works only on PreferenceFragmentCompat screens; a missing key or a null summary throws.
        return ((PreferenceFragmentCompat) shown(activity)).findPreference(key).getSummary().toString();
    }

    /** Opens the dialog of a body-data row, picks a unit and confirms; returns the row summary. */
    private static String setUnits(SettingsActivity activity, int position, int unitsButton, String key) {
        tap(activity, position);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(unitsButton).performClick();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        return summary(activity, key);
    }

    @Test
    public void settingsOpensEachScreenAndUnsetBodyDataIsUndefined() {
        SettingsActivity activity = open(null);
        assertEquals(7, list(activity).getAdapter().getItemCount());
        assertEquals(activity.getString(R.string.settings), activity.getTitle().toString());

        tap(activity, 0);
        assertTrue(shown(activity) instanceof SettingsUserFragment);
        assertEquals(activity.getString(R.string.title_settings_user), activity.getTitle().toString());
        String undefined = activity.getString(R.string.pref_undefined);
        assertEquals(undefined, summary(activity, "dummy_key_height"));
        assertEquals(undefined, summary(activity, "dummy_key_weight"));

        // Back through the dispatcher returns to the root list before the next tap.
        activity.getOnBackPressedDispatcher().onBackPressed();
        ShadowLooper.idleMainLooper();
        tap(activity, 1);
        assertTrue(shown(activity) instanceof SettingsNotificationFragment);
    }

    @Test
    public void heightAndWeightInBothUnitSystemsShowInSummaries() {
        SettingsActivity activity = open(SettingsUserFragment.class);
        assertTrue(shown(activity) instanceof SettingsUserFragment);
        // Unset values start the pickers at 170 cm and 70 kg.
        assertEquals("5 ft 7 in", setUnits(activity, 0, R.id.units2, "dummy_key_height"));
        assertEquals("170 cm", setUnits(activity, 0, R.id.units1, "dummy_key_height"));
        assertEquals("154.3 lb", setUnits(activity, 1, R.id.units2, "dummy_key_weight"));
        assertEquals("70.0 kg", setUnits(activity, 1, R.id.units1, "dummy_key_weight"));
        // Height is stored in metres, so 170 cm is 1.7.
        assertEquals(1.7f, Settings2.getHeight(), 1e-4f);
        assertEquals("kg", Settings2.getWeightUnit());

        // 69.99 kg rounds to 70.0 on the pickers, the whole part carrying.
        util.Preferences.put("weight", 69.99f);
        tap(activity, 1);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // picker1 holds the whole part and picker2 the tenths: 70 and 0.
        assertEquals(70, ((android.widget.NumberPicker) dialog.findViewById(R.id.picker1)).getValue());
        assertEquals(0, ((android.widget.NumberPicker) dialog.findViewById(R.id.picker2)).getValue());
    }

    @Test
    public void weekdayReminderSetsWeeklyAlarmThatPostsTheWorkoutNotification() {
        // Granted first, so the alarm can post its notification.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // The lights are switched off on the notification screen.
        SettingsActivity notifications = open(SettingsNotificationFragment.class);
        // The row is found by key through the adapter's position callback rather than by a fixed
        // index.
        tap(notifications, ((PreferenceGroup.PreferencePositionCallback) list(notifications).getAdapter())
                .getPreferenceAdapterPosition("pref_notify_lights"));
        assertFalse(Settings2.getBoolean("pref_notify_lights", true));

        SettingsActivity activity = open(SettingsScheduleFragment.class);
        // Row 2 is the weekday whose alarm this test expects on a Wednesday and later switches
        // off.
        tap(activity, 2);
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(7, 30);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(AlarmManager.class));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(Calendar.WEDNESDAY, at.get(Calendar.DAY_OF_WEEK));
        assertEquals(7, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, at.get(Calendar.MINUTE));
        // The first trigger lies in the future, and the alarm repeats every seven days.
        assertTrue(at.getTimeInMillis() > System.currentTimeMillis());
        assertEquals(7 * AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());

        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(Alarm.class.getName(), fired.getComponent().getClassName());
        // The alarm's PendingIntent targets the Alarm receiver; calling onReceive directly plays
        // the part of the system firing it.
        new Alarm().onReceive(app, fired);
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        // Looked up by the id under which Alarm posts the notification.
        Notification notification = shadowOf(manager).getNotification(1366);
        assertNotNull(notification);
        assertEquals(app.getString(R.string.workout_time), notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // From API 26 the channel carries the sound, vibration and lights as set.
        NotificationChannel channel = manager.getNotificationChannel(notification.getChannelId());
        // Default sound and vibration are kept, and the lights are off, as switched on the
        // notification screen.
        assertEquals(android.provider.Settings.System.DEFAULT_NOTIFICATION_URI, channel.getSound());
        assertTrue(channel.shouldVibrate());
        assertFalse(channel.shouldShowLights());
        Intent main = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());

        // Switching the day off cancels its alarm.
        row(activity, 2).findViewById(R.id.check).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(Settings2.isNotificationEnabled(2));
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    @Test
    public void withoutNotificationPermissionScheduleAsksAndAlarmPostsNothing() {
        SettingsActivity activity = open(SettingsScheduleFragment.class);
        // POST_NOTIFICATIONS was never granted here, so opening the schedule screen requests it.
        assertEquals(Manifest.permission.POST_NOTIFICATIONS,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        Alarm.showWorkoutNotification(app);
        // Without the permission, showWorkoutNotification posts nothing.
        assertTrue(shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().isEmpty());
    }

    @Test
    public void choosingAnotherLanguageAppliesItAndTheCurrentOneDoesNothing() {
        SettingsActivity activity = open(SettingsLanguagesFragment.class);
        SettingsLanguagesFragment.Adapter adapter = (SettingsLanguagesFragment.Adapter) list(activity).getAdapter();
        int current = -1;
        int german = -1;
        // Finds the positions of the current locale and of German; either stays -1 if absent, and
        // tapping -1 would then fail.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (adapter.getItem(i).equals(FormatUtils.locale)) current = i;
            if (adapter.getItem(i).equals(Locale.GERMAN)) german = i;
        }
        tap(activity, current);
        // Tapping the current language leaves the application locales empty, so nothing is
        // applied.
        assertTrue(AppCompatDelegate.getApplicationLocales().isEmpty());

        tap(activity, german);
        // German is applied both to AppCompat's application locales and to FormatUtils.locale.
        assertEquals("de", AppCompatDelegate.getApplicationLocales().toLanguageTags());
        assertEquals(Locale.GERMAN, FormatUtils.locale);
    }
}
