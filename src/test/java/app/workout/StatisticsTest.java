/*
 * Tests the statistics list on tab 2, the details screen it opens, and the progress summary on tab
 * 3. session() builds a session and store() writes them as one serialized list into
 * pref_statistics; only then does tab() build a MainActivity, and as it builds a new one on every
 * call, it reloads whatever is stored. daysAgo() pins times to 10:00 so that adding an hour stays
 * on the same calendar day, and row() forces a layout so view holders can be clicked.
 */
package app.workout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.StatisticsAdapter;
import billingapi.StoreClient;

import com.talvenix.barbell.Program;
import com.talvenix.barbell.R;
import com.talvenix.barbell.activities.ActivationActivity;
import com.talvenix.barbell.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

import data.Formatters;
import settings.Settings2;
import workout.Session;
import workout.WorkoutPrefs;

/** The statistics list, select and delete, details, and the progress summary. */
@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {
    static final long DAY = DateUtils.DAY_IN_MILLIS;
    /**
     * Replaced by each tab() call; shown() and the lifecycle calls act on the latest activity.
     */
    ActivityController<MainActivity> controller;

    /** A session of one set of 10 barbell curls (90% biceps) at setWeight kg. */
    static Session session(String workoutId, long date, int totalWeight, float setWeight) {
        // Duration 600 and calories 50 are fixed, so n sessions add up to 600n seconds and 50n
        // calories, e.g. three give 1800 and 150; totalWeight is set apart from the single entry,
        // whose lifted load is 10 reps times setWeight.
        Session s = new Session();
        s.id = workoutId;
        s.date = date;
        s.totalWeight = totalWeight;
        s.duration = 600;
        s.calories = 50;
        Session.ExerciseEntry entry = new Session.ExerciseEntry();
        entry.exerciseId = "barbell_curl";
        entry.reps.add(10);
        entry.weight = setWeight;
        s.exercises.add(entry);
        return s;
    }

    /** Stores the sessions with cloud sync off, so that no account's records merge into them. */
    static void store(Session... sessions) {
        // Sync is switched off before the write, and the write replaces the whole stored list, so
        // each call sets the statistics from scratch.
        Settings2.setBoolean("pref_sync_cloud", false);
        Settings2.setString("pref_statistics", Formatters.format(new ArrayList<>(Arrays.asList(sessions))));
    }

    /** Today at 10:00 minus the given days. */
    static long daysAgo(int days) {
        // Only hour and minute are set, so seconds and milliseconds stay as now; e.g. daysAgo(3) +
        // 3600_000 is 11:00 on the same day as daysAgo(3).
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 10);
        c.set(Calendar.MINUTE, 0);
        c.add(Calendar.DAY_OF_MONTH, -days);
        return c.getTimeInMillis();
    }

    <T extends Fragment> T tab(int index, Class<T> type) {
        // A fresh activity per call lets a test destroy the old one and call tab() again to see
        // what was persisted.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        MainFragment main = (MainFragment) shown();
        main.pager.setCurrentItem(index);
        idle();
        for (Fragment f : main.getChildFragmentManager().getFragments())
            if (type.isInstance(f)) return type.cast(f);
        throw new AssertionError("no " + type.getSimpleName());
    }

    Fragment shown() {
        return controller.get().getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Forced to 1080 wide and at most 20000 tall so that rows are bound; a row past that height
     * returns null.
     */
    static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position);
    }

    static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    @Test
    public void listShowsSessionsNewestFirstUnderDateHeadersWithTotals() {
        Session older = session("strength", daysAgo(3), 1500, 40), sameDay = session("strength", daysAgo(3) + 3600_000, 1000, 40),
                newest = session("split", daysAgo(1), 700, 40);
        store(older, sameDay, newest);
        StatisticsListFragment list = tab(2, StatisticsListFragment.class);

        ArrayList<StatisticsAdapter.StatisticsRow> items = list.adapter.items;
        // Two sessions share a day, giving five rows: two date headers and three sessions, the
        // newest day first and, within a day, the later time (sameDay at 11:00) before older at
        // 10:00.
        assertEquals(5, items.size());
        assertEquals(StatisticsAdapter.dayFormat.format(new Date(newest.date)), ((StatisticsAdapter.DateRow) items.get(0)).label);
        assertEquals(newest.date, ((StatisticsAdapter.ExerciseRow) items.get(1)).session.date);
        assertEquals(StatisticsAdapter.dayFormat.format(new Date(older.date)), ((StatisticsAdapter.DateRow) items.get(2)).label);
        assertEquals(sameDay.date, ((StatisticsAdapter.ExerciseRow) items.get(3)).session.date);
        assertEquals(older.date, ((StatisticsAdapter.ExerciseRow) items.get(4)).session.date);

        // Adapter position 0 is the summary, so item i sits at position i + 1 and position 2 is
        // the newest session, from the split workout.
        StatisticsAdapter.SummaryViewHolder summary = (StatisticsAdapter.SummaryViewHolder) row(list.recyclerView, 0);
        // The totals are 1500 + 1000 + 700 = 3200 kg, checked against the tons plural for 3, plus
        // 3 × 600 s and 3 × 50 calories from session().
        assertEquals(Program.getPluralString(R.plurals.tons, 3), text(summary.weight));
        assertEquals(Formatters.formatDuration(1800), text(summary.duration));
        assertEquals("150", text(summary.calories));
        assertEquals("Two-day split", text(((StatisticsAdapter.ItemViewHolder) row(list.recyclerView, 2)).title));
        assertEquals(View.GONE, list.emptyView.getVisibility());
    }

    @Test
    public void aSessionWhoseWorkoutWasDeletedShowsTheFallbackIconAndTitle() {
        // No workout has this id, so the row falls back to the undefined title and the fitness
        // drawable.
        store(session("deleted-workout", daysAgo(1), 500, 40));
        StatisticsListFragment list = tab(2, StatisticsListFragment.class);
        StatisticsAdapter.ItemViewHolder row = (StatisticsAdapter.ItemViewHolder) row(list.recyclerView, 2);
        assertEquals(Program.appContext.getString(R.string.pref_undefined), text(row.title));
        assertEquals(R.drawable.fitness, shadowOf(row.icon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void longPressSelectsAndDeleteWithConfirmRemovesFromListAndStorage() {
        store(session("strength", daysAgo(3), 1500, 40), session("strength", daysAgo(3) + 3600_000, 1000, 40),
                session("split", daysAgo(1), 700, 40));
        StatisticsListFragment list = tab(2, StatisticsListFragment.class);

        // A header row cannot be selected.
        row(list.recyclerView, 1).itemView.performLongClick();
        // Position 1 is the newest day's header, just under the summary, so the selection stays
        // empty.
        assertTrue(list.adapter.selected.isEmpty());

        row(list.recyclerView, 2).itemView.performLongClick();
        // The selection holds adapter positions, and the action bar title shows their count.
        assertEquals(Arrays.asList(2), list.adapter.selected);
        assertEquals(Program.appContext.getString(R.string.selected_number, 1),
                controller.get().getSupportActionBar().getTitle().toString());
        // With a selection, a tap toggles a row instead of opening it.
        row(list.recyclerView, 4).itemView.performClick();
        // Position 4 is the sameDay session; the tap adds it to the selection, making two.
        assertEquals(2, list.adapter.selected.size());
        // Back clears the selection and stays on the screen.
        controller.get().onBackPressed();
        assertTrue(list.adapter.selected.isEmpty());
        assertFalse(controller.get().isFinishing());

        row(list.recyclerView, 2).itemView.performLongClick();
        // Select all takes only the three session rows and then hides its own menu item.
        shadowOf(controller.get()).clickMenuItem(102); // select all
        assertEquals(3, list.adapter.selected.size());
        assertFalse(list.optionsMenu.findItem(102).isVisible());
        shadowOf(controller.get()).clickMenuItem(101); // delete
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The positive button confirms the delete, and the idle runs it before the rows are
        // checked.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        for (StatisticsAdapter.StatisticsRow item : list.adapter.items)
            assertEquals(2, item.getViewType());
        // Storage keeps the deleted sessions flagged: the false listing is empty while every entry
        // of the true listing has removed set.
        assertTrue(WorkoutPrefs.getStatistics(false).isEmpty());
        for (Session s : WorkoutPrefs.getStatistics(true))
            assertTrue(s.removed);

        // After a restart the list is empty and shows the empty view.
        controller.pause().stop().destroy();
        // The new activity reloads from storage; with no live sessions the adapter has no rows at
        // all, not even the summary, and the empty view shows.
        list = tab(2, StatisticsListFragment.class);
        assertEquals(0, list.adapter.getItemCount());
        assertEquals(View.VISIBLE, list.emptyView.getVisibility());
    }

    @Test
    public void aTapOpensDetailsLockedUntilAPurchase() {
        Session s = session("strength", daysAgo(1), 400, 40);
        store(s);
        StatisticsListFragment list = tab(2, StatisticsListFragment.class);

        // Position 2 is the only session; the started intent names the details fragment and is fed
        // back into the same activity.
        row(list.recyclerView, 2).itemView.performClick();
        Intent open = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(StatisticsDetailsFragment.class.getName(), open.getStringExtra("fragment"));
        controller.newIntent(open);
        idle();
        StatisticsDetailsFragment details = (StatisticsDetailsFragment) shown();
        assertEquals(s.date, details.statistics.date);
        assertEquals(Formatters.formatWeight(400), text(details.weightView));
        // Without a purchase the details are covered by both the blur and the lock.
        assertEquals(View.VISIBLE, details.blurView.getVisibility());
        assertEquals(View.VISIBLE, details.lockView.getVisibility());

        details.lockView.performClick();
        Intent activation = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(ActivationActivity.class.getName(), activation.getComponent().getClassName());
        // The paywall is built from the exact intent the lock started, and deliverPurchaseForTest
        // hands the store client a finished lifetime purchase.
        ActivityController<ActivationActivity> paywall = Robolectric.buildActivity(ActivationActivity.class, activation).setup();
        idle();
        StoreClient.deliverPurchaseForTest(ActivationActivity.LIFETIME);
        idle();
        paywall.pause().stop().destroy();
        // Pausing and resuming the main activity takes the details fragment through its resume
        // path, after which both covers must be INVISIBLE.
        controller.pause().resume();
        assertEquals(View.INVISIBLE, details.blurView.getVisibility());
        assertEquals(View.INVISIBLE, details.lockView.getVisibility());
    }

    @Test
    public void progressShowsTotalsAndPerMuscleLoadForOneTwoAndFourWeeks() {
        // Sessions lie 2, 10, 20 and 40 days back with 10 to 40 kg sets, so one week counts the
        // first, two weeks the first two, four weeks the first three, and the 40-day one falls in
        // no window.
        store(session("strength", System.currentTimeMillis() - 2 * DAY, 1000, 10),
                session("strength", System.currentTimeMillis() - 10 * DAY, 2000, 20),
                session("strength", System.currentTimeMillis() - 20 * DAY, 3000, 30),
                session("strength", System.currentTimeMillis() - 40 * DAY, 5000, 40));
        StatisticsSummaryFragment summary = tab(3, StatisticsSummaryFragment.class);

        // One week: 10 reps at 10 kg, 90% on the biceps.
        assertEquals(Program.getPluralString(R.plurals.tons, 1), text(summary.weightView));
        assertEquals(Formatters.formatDuration(600), text(summary.durationView));
        assertEquals(90f, weightLifted(summary).bicepsWeight, 0.01f);
        // The summary stays blurred because no purchase is made in this test.
        assertEquals(View.VISIBLE, summary.blurringView.getVisibility());

        summary.twoWeeksLabel.performClick();
        // 1000 + 2000 = 3000 kg; biceps (100 + 200) × 0.9 = 270.
        assertEquals(3000, summary.totalWeight);
        assertEquals(270f, weightLifted(summary).bicepsWeight, 0.01f);

        summary.fourWeeksLabel.performClick();
        // Four weeks: 6000 kg as 6 tons, 1800 s, 150 calories, biceps (100 + 200 + 300) × 0.9 =
        // 540, and the other tenth of the 600 kg, 60, goes to the shoulders.
        assertEquals(Program.getPluralString(R.plurals.tons, 6), text(summary.weightView));
        assertEquals(Formatters.formatDuration(1800), text(summary.durationView));
        assertEquals("150", text(summary.caloriesView));
        assertEquals(540f, weightLifted(summary).bicepsWeight, 0.01f);
        assertEquals(60f, weightLifted(summary).shouldersWeight, 0.01f);
    }

    static StatisticsSummaryFragment.WeightLiftedAdapter weightLifted(StatisticsSummaryFragment summary) {
        // The cast fails if the list carries another adapter type.
        return (StatisticsSummaryFragment.WeightLiftedAdapter) summary.weightLiftedList.getAdapter();
    }
}
