/*
 * Drives the workout screens of MainActivity under Robolectric: the plan screen, the set-by-set
 * run and the result screen. Each test seeds body data and unit preferences, then builds the
 * activity and opens screens through Navigation. The helper shown() takes the next started Intent
 * off the activity's shadow and feeds it back through newIntent, so a screen appears only after
 * that hand-off and an idle of the main looper. Assertions check the views, and also the state
 * that was saved: sessions are read back from the "pref_statistics" setting and the chosen day
 * from WorkoutPrefs.
 */
package app.workout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.talvenix.barbell.Program;
import com.talvenix.barbell.R;
import com.talvenix.barbell.activities.MainActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;

import app.sync.Navigation;
import data.Formatters;
import phrases.PhraseStore;
import settings.Settings2;
import util.CacheUtils;
import util.FormatUtils;
import util.Preferences;
import workout.Session;
import workout.Workout;
import workout.WorkoutPrefs;

/** A workout's plan, its run set by set, and the result screen. */
@RunWith(RobolectricTestRunner.class)
public class WorkoutRunTest {
    /**
     * Rebuilt by setUp for each test; shown() uses it to deliver each started intent to the
     * running activity.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    /**
     * The preferences are written before buildActivity, so the first screens already see an 80 kg,
     * 1.8 m profile in kilograms.
     */
    @Before
    public void setUp() {
        Preferences.put("weight", 80);
        Preferences.put("height", 1.8);
        Preferences.put("weightUnits", "kg");
        Preferences.put("equipmentWeightUnits", "kg");
        // No cloud sync: its copy of the profile values would win over these
        Settings2.setBoolean("pref_sync_cloud", false);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // Runs anything posted during setup, so each test starts from a settled screen.
        ShadowLooper.idleMainLooper();
    }

    /** Delivers the screen Navigation asked for to the activity, as the system would. */
    private <T extends Fragment> T shown() {
        // getNextStartedActivity consumes the recorded Intent, so each navigation can be delivered
        // only once.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        controller.newIntent(intent);
        ShadowLooper.idleMainLooper();
        // Unchecked cast: the caller's variable type decides T, so a wrong expectation fails with
        // ClassCastException at the assignment.
        return (T) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private <T extends Fragment> T open(Class<T> screen, Bundle args) {
        Navigation.openFragment(screen, args);
        return shown();
    }

    /**
     * Wraps the id in the Bundle the screens read, together with the skip_stack flag.
     */
    private <T extends Fragment> T open(Class<T> screen, String id) {
        Bundle args = new Bundle();
        args.putString("id", id);
        args.putBoolean("skip_stack", true);
        return open(screen, args);
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }

    /**
     * Sends one touch event at (1,1) with no meta state; a press takes two calls, DOWN then UP, as
     * done for the plus button.
     */
    private static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 1, 1, 0));
    }

    /**
     * Parses the JSON through Workout.fromJson and saves the result, so a test can add a workout
     * that the defaults lack.
     */
    private static void store(String json) throws Exception {
        Workout workout = new Workout();
        workout.fromJson(new JSONObject(json));
        WorkoutPrefs.saveWorkout(workout);
    }

    @Test
    public void planShowsTheSummaryOfTheChosenDayAndSwitchesDays() {
        WorkoutPlanFragment plan = open(WorkoutPlanFragment.class, "split");
        assertEquals("Day 1", text(plan.day));
        // 3 + 2 sets and 3 superset rounds with 60 s pauses and 120 s rests: 1050 s, rounded up
        assertEquals(Program.getPluralString(R.plurals.minutes, 20), text(plan.duration));
        // 30 kg x 30 + 20 kg x 20 + 3 x (25 kg x 10 + 80 kg x 0.64 x 15)
        assertEquals(activity.getString(R.string.weight_in_kg, FormatUtils.formatNumber(4354)), text(plan.weight));
        // Formatted with the app's locale, so the decimal separator matches the one on screen.
        assertEquals(String.format(FormatUtils.locale, activity.getString(R.string.calories_number_0), 167.46f), text(plan.calories));
        // Three rows: the two single exercises and the superset, matching the summary above.
        assertEquals(3, plan.planList.getAdapter().getItemCount());

        // Next from day 2 wraps to day 1, and prev from day 1 wraps to day 2; the last choice is
        // stored as the zero-based index 1.
        plan.nextButton.performClick();
        assertEquals("Day 2", text(plan.day));
        plan.nextButton.performClick();
        assertEquals("Day 1", text(plan.day));
        plan.prevButton.performClick();
        assertEquals("Day 2", text(plan.day));
        assertEquals(1, WorkoutPrefs.getDayValue("split"));
    }

    @Test
    public void aFullRunOfADayWithASupersetStoresTheSessionAndShowsTheResult() {
        // Selects the second day by its zero-based index; the stored session reports it as day 2.
        WorkoutPrefs.saveDayValue(1, "split");
        WorkoutPlanFragment plan = open(WorkoutPlanFragment.class, "split");
        plan.startButton.performClick();
        WorkoutFragment run = shown();
        // The counter starts at 10; a DOWN then UP on the plus button raises it to 11, which
        // becomes the first recorded rep count.
        assertEquals(10, run.counter.getValue());
        touch(run.plusButton, MotionEvent.ACTION_DOWN);
        touch(run.plusButton, MotionEvent.ACTION_UP);
        assertEquals(11, run.counter.getValue());

        // Tap every set; skip each rest by tapping the timer
        for (int i = 0; i < 30 && shadowOf(activity).peekNextStartedActivity() == null; i++) {
            (run.restTimer.getVisibility() == View.VISIBLE ? run.restTimer : run.counter).performClick();
            ShadowLooper.idleMainLooper();
        }
        WorkoutResultFragment result = shown();

        ArrayList<Session> stored = Formatters.parse(Settings2.getString("pref_statistics"));
        assertEquals(1, stored.size());
        Session session = stored.get(0);
        assertEquals("split", session.id);
        assertEquals(2, session.day);
        // The first set keeps the 11 set by hand; the later sets take whatever the counter
        // offered.
        assertEquals(Arrays.asList(11, 8, 6), ((Session.ExerciseEntry) session.exercises.get(0)).reps);
        Session.SupersetEntry superset = (Session.SupersetEntry) session.exercises.get(2);
        // Two superset rounds with two exercises each give four entries.
        assertEquals(2, superset.reps);
        assertEquals(4, superset.entries.size());
        // 40 kg x 25 + 15 kg x 20 + 2 x (20 kg x 12 + 10 kg x 10)
        assertEquals(1980, session.totalWeight);
        assertTrue(session.calories > 0);
        assertEquals(Formatters.formatWeight(1980), text(result.weight));
        // The next start takes the next day (wrapping to the first)
        assertEquals(2, WorkoutPrefs.getDayValue("split"));
    }

    @Test
    public void backInTheMiddleOfARunAsksToSave() {
        WorkoutFragment run = open(WorkoutFragment.class, "split");
        // One set is done before going back, so the run has something to save.
        run.counter.performClick();
        activity.onBackPressed();
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The run screen is still in place while the dialog waits for an answer.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof WorkoutFragment);

        // Confirming saves one session and leaves the run screen.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, Formatters.parse(Settings2.getString("pref_statistics")).size());
        assertFalse(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof WorkoutFragment);
    }

    @Test
    public void resultScreenShowsAStoredSessionAPhraseAndAPromotion() {
        // Set before the screen opens, so the result screen sees it when it decides whether to
        // show the promotion card.
        Settings2.prefs().edit().putInt("app_run_count", 3).apply();
        Session session = new Session();
        session.id = "split";
        session.duration = 1500;
        session.totalWeight = 1980;
        session.calories = 57.26f;
        Bundle args = new Bundle();
        args.putString("id", "split");
        // The screen receives a CacheUtils key, not the object; the session's toString form is
        // what gets cached.
        args.putString("stat", CacheUtils.put(session.toString()));
        WorkoutResultFragment result = open(WorkoutResultFragment.class, args);

        assertEquals(Formatters.formatDuration(1500), text(result.duration));
        assertEquals(Formatters.formatWeight(1980), text(result.weight));
        // Calories show with one decimal in the app locale, so 57.26 appears as 57.3, or as 57,3
        // where a comma is the separator.
        assertEquals(String.format(FormatUtils.locale, "%.1f", 57.26f), text(result.calories));
        assertFalse(text(result.phrase).isEmpty());
        assertEquals(View.VISIBLE, result.adView.getVisibility());
        assertFalse(text(result.adView.findViewById(R.id.title)).isEmpty());
        result.adView.performClick();
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().startsWith("market://details?id=com.talvenix."));
        // No Play Store here: the review request fails, and nothing counts as reviewed
        assertFalse(Settings2.getBoolean("reviewed", false));
    }

    @Test
    public void startDoesNothingWithoutBlocksOrOnAnEmptyDay() throws Exception {
        // A workout with no "workouts" array has no days: the day switcher hides, start and next
        // navigate nowhere, and the day stays at 0.
        store("{\"id\": \"none\", \"title\": \"None\", \"image\": \"w_pazl\"}");
        WorkoutPlanFragment plan = open(WorkoutPlanFragment.class, "none");
        assertEquals(View.GONE, plan.nextButton.getVisibility());
        plan.startButton.performClick();
        plan.nextButton.performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(0, WorkoutPrefs.getDayValue("none"));

        // A day with no elements, in a workout whose picture the app lacks (no picture shows)
        store("{\"id\": \"rest\", \"title\": \"Rest\", \"image\": \"no_such_image\", \"workouts\": [{\"elements\": []}]}");
        plan = open(WorkoutPlanFragment.class, "rest");
        assertNull(plan.icon.getDrawable());
        plan.startButton.performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void noPhraseShowsForALanguageWithoutPhrases() {
        Context app = Program.appContext;
        Resources base = app.getResources();
        // Resources that report "xx" for R.string.lang and pass every other string through
        // unchanged.
        Resources resources = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
            @Override
            public String getString(int id) {
                return id == R.string.lang ? "xx" : super.getString(id);
            }
        };
        // Cleared so the phrase list has to be loaded again under the fake language instead of
        // being reused.
        PhraseStore.phrases = null;
        Program.appContext = new ContextWrapper(app) {
            @Override
            public Resources getResources() {
                return resources;
            }
        };
        try {
            Bundle args = new Bundle();
            args.putString("id", "split");
            args.putString("stat", CacheUtils.put(new Session().toString()));
            WorkoutResultFragment result = open(WorkoutResultFragment.class, args);
            assertEquals("", text(result.phrase));
            // Still null: no phrase set was loaded for that language.
            assertNull(PhraseStore.phrases);
        } finally {
            // Restored in finally, so later tests get the real context even when an assertion
            // fails.
            Program.appContext = app;
        }
    }
}
