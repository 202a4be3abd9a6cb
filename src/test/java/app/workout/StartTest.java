/*
 * Drives the main screen under Robolectric and checks what its five tabs show and where their taps
 * lead. Each test calls start(), which builds and resumes a fresh MainActivity and idles the main
 * looper so MainFragment and its pages are attached. tab() then moves the pager and finds the page
 * among MainFragment's child fragments, and row() forces a layout so view holders exist to be
 * clicked. Started screens are read from the activity in controller, so nextStarted() refers to
 * the activity from the latest start().
 */
package app.workout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.talvenix.barbell.Program;
import com.talvenix.barbell.R;
import com.talvenix.barbell.activities.ActivationActivity;
import com.talvenix.barbell.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import settings.Settings2;
import workout.Workout;
import workout.WorkoutPrefs;

/** The start: Program, MainActivity, MainFragment and its five tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * Reassigned by every start(); nextStarted() and the lifecycle calls in the tests act on
     * whichever activity it holds last.
     */
    ActivityController<MainActivity> controller;


    /**
     * setup() runs create, start and resume, and the idle lets posted fragment work finish before
     * the container is read; the cast fails if anything but MainFragment sits there.
     */
    MainFragment start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return (MainFragment) controller.get().getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    <T extends Fragment> T tab(MainFragment main, int index, Class<T> type) {
        // The page fragment exists only after the switch has been processed, hence the idle; the
        // first fragment of the type wins, and none raises AssertionError.
        main.pager.setCurrentItem(index);
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : main.getChildFragmentManager().getFragments())
            if (type.isInstance(f)) return type.cast(f);
        throw new AssertionError("no " + type.getSimpleName());
    }

    /**
     * A RecyclerView binds no rows until it is measured and laid out, so it is forced to 1080 wide
     * and at most 20000 tall; a position outside that height gives null, and the caller's click
     * then throws.
     */
    static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position);
    }

    /**
     * Each call takes the next queued started intent, so two launches need two calls, and null
     * comes back when nothing was started.
     */
    Intent nextStarted() {
        return shadowOf(controller.get()).getNextStartedActivity();
    }

    @Test
    public void startShowsFiveTabsAndBuiltInWorkoutsWithTheLastLocked() {
        MainFragment main = start();
        assertEquals(5, main.tabLayout.getTabCount());
        assertEquals(View.VISIBLE, main.bottomBar.getVisibility());

        WorkoutListFragment2 builtIn = tab(main, 0, WorkoutListFragment2.class);
        int count = builtIn.workouts.size();
        assertTrue(count > 1);
        assertEquals(count + 1, builtIn.adapter.getItemCount()); // the rate row
        // Only the last built-in workout shows its lock; the first row's lock is INVISIBLE, not
        // GONE.
        assertEquals(View.VISIBLE, ((app.adapters.GroupListAdapter.GroupViewHolder) row(builtIn.list, count - 1)).lock.getVisibility());
        assertEquals(View.INVISIBLE, ((app.adapters.GroupListAdapter.GroupViewHolder) row(builtIn.list, 0)).lock.getVisibility());
    }

    @Test
    public void tappingABuiltInWorkoutOpensItsPlanAndTheLockedOneOpensActivation() {
        MainFragment main = start();
        WorkoutListFragment2 builtIn = tab(main, 0, WorkoutListFragment2.class);

        row(builtIn.list, 0).itemView.performClick();
        Intent open = nextStarted();
        assertEquals(WorkoutPlanFragment.class.getName(), open.getStringExtra("fragment"));
        // The started intent is fed back into the same activity, which then shows the named
        // fragment with the tapped workout's id as its argument.
        controller.newIntent(open);
        shadowOf(Looper.getMainLooper()).idle();
        Fragment shown = controller.get().getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertTrue(shown instanceof WorkoutPlanFragment);
        assertEquals(((Workout) builtIn.workouts.get(0)).id, shown.getArguments().getString("id"));

        row(builtIn.list, builtIn.workouts.size() - 1).itemView.performClick();
        assertEquals(ActivationActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void theRateRowOpensTheStorePageAndIsThenHidden() {
        MainFragment main = start();
        WorkoutListFragment2 builtIn = tab(main, 0, WorkoutListFragment2.class);
        // The rate row follows the workouts, so its position equals their count; after the tap the
        // adapter holds one row fewer, without it.
        int rate = builtIn.workouts.size();

        row(builtIn.list, rate).itemView.performClick();
        Intent store = nextStarted();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.talvenix.barbell", store.getDataString());
        assertTrue(Settings2.getBoolean("pref_liked", false));
        assertEquals(rate, builtIn.adapter.getItemCount());
    }

    @Test
    public void theRateRowWithoutAStoreAppStaysOnTheScreen() {
        // With activity checks on, Robolectric throws ActivityNotFoundException for an intent no
        // activity resolves, so the store link fails here and the test expects the screen to stay
        // open with pref_liked already set.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        WorkoutListFragment2 builtIn = tab(start(), 0, WorkoutListFragment2.class);
        row(builtIn.list, builtIn.workouts.size()).itemView.performClick();
        assertFalse(controller.get().isFinishing());
        assertTrue(Settings2.getBoolean("pref_liked", false));
    }

    @Test
    public void longPressOnACustomWorkoutRemovesItAfterTheConfirm() {
        // Stored before start() so that the custom tab loads exactly this one workout.
        Workout custom = new Workout();
        custom.id = "#custom";
        custom.title = "Mine";
        custom.blocks.add(custom.new Block());
        WorkoutPrefs.saveWorkout(custom);

        MainFragment main = start();
        WorkoutListFragment mine = tab(main, 1, WorkoutListFragment.class);
        assertEquals(1, mine.workouts.size());
        assertEquals(2, mine.adapter.getItemCount()); // and the create row

        row(mine.recyclerView, 0).itemView.performLongClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, mine.workouts.size());
        // The false listing leaves out removed workouts while the true one keeps them, so the
        // removal flags the workout instead of dropping it.
        assertTrue(WorkoutPrefs.getWorkouts(false).isEmpty());
        ArrayList all = WorkoutPrefs.getWorkouts(true);
        assertTrue(((Workout) all.get(0)).removed);
    }

    @Test
    public void theAppsTabOpensTheStorePageOfAnAppThatIsNotInstalled() {
        MainFragment main = start();
        AppListFragment apps = tab(main, 4, AppListFragment.class);
        // The store link must name this package; assertTrue's message shows the actual link on
        // failure.
        String pkg = apps.adapter.packages[0];

        row(apps.recyclerView, 0).itemView.performClick();
        Intent store = nextStarted();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString(), store.getDataString().contains(pkg));
    }

    @Test
    public void theTabChosenLastIsRestoredAndAnIndexPastTheLastTabFallsBack() {
        MainFragment main = start();
        main.pager.setCurrentItem(3);
        shadowOf(Looper.getMainLooper()).idle();
        // A new start() builds a new activity, which has to come back on pager position 3 chosen
        // before the destroy.
        controller.pause().stop().destroy();
        assertEquals(3, start().pager.getCurrentItem());
        controller.pause().stop().destroy();

        // commit() writes synchronously, so the index 9, past the last tab, is stored before the
        // next start(), which must fall back to tab 0.
        Program.appContext.getSharedPreferences("NO_SYNC", Context.MODE_PRIVATE).edit().putInt("tab", 9).commit();
        assertEquals(0, start().pager.getCurrentItem());
    }

    @Test
    public void afterFiveRunsTheAppsTabOpensWhileItsAppsAreUnseen() {
        // A run count of 6 stored before start makes the screen open on the apps tab, and starting
        // writes known_apps, so it no longer reads as the -1 default.
        Settings2.prefs().edit().putInt("app_run_count", 6).commit();
        MainFragment main = start();
        assertEquals(4, main.pager.getCurrentItem());
        assertFalse(Settings2.prefs().getInt("known_apps", -1) == -1);
    }
}
