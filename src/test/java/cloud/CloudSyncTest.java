/*
 * Runs cloud sync end to end against a Parse server that a shell script starts before the class. A
 * test can play several installs in turn: restart either clears or keeps the app data and resets
 * Parse, open builds MainActivity, which signs in and syncs when "pref_sync_cloud" is on, and
 * records queries the server for rows owned by the current user. Network work finishes on
 * background threads, so await polls a condition while pumping the main looper and fails after 30
 * s. idle pumps for a fixed time so that work which must not happen has its chance to show up.
 */
package cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceActivity;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceFragmentCompat;

import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.talvenix.barbell.R;
import com.talvenix.barbell.TestProgram;
import com.talvenix.barbell.activities.MainActivity;
import com.talvenix.barbell.activities.SettingsActivity;
import com.talvenix.sportsprofile.fragments.settings.SettingsCloudFragment;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import app.sync.SyncManager;
import data.ExerciseRepository;
import data.Formatters;
import data.WeightFormatter;
import settings.Settings2;
import workout.Session;
import workout.Workout;
import workout.WorkoutPrefs;

/**
 * Cloud sync against the real Parse server (scripts/parse-server.sh; started here unless .ci/run
 * did), signed in through the Google sign-in stand-in, each test with an account of its own.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudSyncTest {
    /**
     * A fixed session date, so localSession can pick the test's own session out of the stored
     * ones.
     */
    static final long DATE = 1700000000000L;
    ActivityController<MainActivity> main;
    /**
     * Object id of the signed-in user; open sets it, and records uses it to filter rows by owner.
     */
    String userId;

    /**
     * The condition await polls; it may throw, which lets it run server queries.
     */
    interface Check {
        boolean done() throws Exception;
    }

    @BeforeClass
    public static void server() throws Exception {
        // inheritIO sends the script's output to the test log; a nonzero exit fails the class
        // before any test runs.
        Process start = new ProcessBuilder("bash", "scripts/parse-server.sh", "start").inheritIO().start();
        assertEquals("scripts/parse-server.sh start", 0, start.waitFor());
    }

    /** The server address the run gives the app (pom.xml); one test replaces it for a while. */
    static final String SERVER = System.getProperty("parse.server1");

    /**
     * Puts the server address back even when the test that swapped it failed, so later tests reach
     * the real server.
     */
    @After
    public void close() {
        if (main != null) main.pause().stop().destroy();
        System.setProperty("parse.server1", SERVER);
    }

    static void await(String what, Check check) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (!check.done()) {
            // The deadline is checked only after a failed check, so a condition that is true at
            // once never waits.
            assertTrue("timed out: " + what, System.currentTimeMillis() < end);
            // Pumping the looper lets the sync's main-thread callbacks run between polls.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
    }

    /** Lets background work that must not happen have its chance. */
    static void idle(long ms) throws Exception {
        // Pumps the main looper every 100 ms until ms have passed; it checks nothing.
        for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; Thread.sleep(100)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The app's process starts again: with fresh, on a new install (empty app data). */
    void restart(boolean fresh) {
        if (main != null) main.pause().stop().destroy();
        main = null;
        Application app = RuntimeEnvironment.getApplication();
        if (fresh) {
            File prefs = new File(app.getDataDir(), "shared_prefs");
            // prefs.list() is null when the folder does not exist, and then the loop runs over
            // nothing. Each file is cleared through SharedPreferences and committed at once, so
            // the in-memory copies are emptied along with the file.
            for (String name : prefs.list() == null ? new String[0] : prefs.list()) {
                app.getSharedPreferences(name.replace(".xml", ""), 0).edit().clear().commit();
            }
            // Everything else in the data folder is deleted; shared_prefs stays, since its files
            // were already cleared.
            for (File f : app.getDataDir().listFiles()) if (!f.equals(prefs)) delete(f);
        }
        // Parse is destroyed before app.onCreate initializes it again, because it refuses a second
        // initialize.
        TestProgram.resetParse();
        app.onCreate();
        // The custom exercises are dropped so they load afresh from the current data.
        ExerciseRepository.custom = null;
    }

    /**
     * Depth first: children go before their folder, since File.delete removes only empty folders;
     * failed deletes are ignored.
     */
    static void delete(File f) {
        File[] children = f.listFiles();
        if (children != null) for (File c : children) delete(c);
        f.delete();
    }

    /** Opens the app as a user would; with sync on it signs in and syncs. */
    void open() throws Exception {
        // Reset before every sync the tests start, both here and before each direct
        // SyncManager.sync() call.
        SyncManager.lastMergeTime = 0;
        main = Robolectric.buildActivity(MainActivity.class).setup();
        // Defaults to true: when the setting is absent, open expects a sign-in.
        if (Settings2.getBoolean("pref_sync_cloud", true)) {
            await("signed in", ActivationChecker::isActivated);
            userId = ParseUser.getCurrentUser().getObjectId();
        }
    }

    List<ParseObject> records(String className) throws Exception {
        // Filters by a pointer to the _User with userId; userId stays null until open has signed
        // in.
        return ParseQuery.getQuery(className).whereEqualTo("user", ParseObject.createWithoutData("_User", userId)).find();
    }

    static Workout edited() {
        // Takes the first default workout and sets one rep to 7, giving a locally changed workout
        // to upload.
        Workout workout = WeightFormatter.getDefaultWorkouts().get(0);
        workout.blocks.get(0).setRepAt(0, 0, 7);
        return workout;
    }

    static Workout local(String id) {
        // A linear search of the saved workouts; returns null when the id is absent, as on a fresh
        // install.
        for (Object w : WorkoutPrefs.getWorkouts(true)) if (((Workout) w).id.equals(id)) return (Workout) w;
        return null;
    }

    static void record(Session session) {
        // Appends by parsing the whole stored statistics string and writing it back reformatted.
        ArrayList<Session> sessions = Formatters.parse(Settings2.getString("pref_statistics"));
        sessions.add(session);
        Settings2.setString("pref_statistics", Formatters.format(sessions));
    }

    static Session session(String workoutId) {
        Session session = new Session();
        session.id = workoutId;
        session.date = DATE;
        session.duration = 600;
        return session;
    }

    static Session localSession() {
        for (Session s : Formatters.parse(Settings2.getString("pref_statistics"))) if (s.date == DATE) return s;
        return null;
    }

    @Test
    public void editsAndSessionsReachASecondInstallAndComeBack() throws Exception {
        // Install A: a workout edited and a session recorded, then signed in: both go up.
        Workout workout = edited();
        WorkoutPrefs.saveWorkout(workout);
        record(session(workout.id));
        open();
        await("uploaded", () -> records("Workout").size() == 1 && records("Statistics").size() == 1);
        // A's stored strings are kept, to be written back later as A's stale data.
        String workoutsOfA = Settings2.getString("pref_workouts"), sessionsOfA = Settings2.getString("pref_statistics");
        assertTrue(ActivationChecker.prefs.getLong("last_sync_time", 0) > 0);

        // Install B, fresh data, same account: both arrive.
        restart(true);
        assertEquals(null, local(workout.id));
        open();
        await("downloaded", () -> local(workout.id) != null && localSession() != null);
        // An equal sync counter on B shows that the downloaded copy is the edited one.
        assertEquals(workout.syncCounter, local(workout.id).syncCounter);
        assertEquals(workout.id, localSession().id);

        // B edits the workout again and removes the session, then syncs as the editor does.
        Workout changed = local(workout.id);
        changed.blocks.get(0).setRepAt(0, 0, 9);
        WorkoutPrefs.saveWorkout(changed);
        ArrayList<Session> sessions = Formatters.parse(Settings2.getString("pref_statistics"));
        // The session is marked removed rather than dropped, so the removal itself can sync.
        sessions.get(0).removed = true;
        Settings2.setString("pref_statistics", Formatters.format(sessions));
        SyncManager.lastMergeTime = 0;
        SyncManager.sync();
        // On the server, "sc" in data carries the sync counter and "rem" the removed flag.
        await("B's changes uploaded", () -> records("Workout").get(0).getJSONObject("data").optInt("sc") == changed.syncCounter
                && records("Statistics").get(0).getJSONObject("data").optBoolean("rem"));

        // A again, with its old data: the changes come back, and the removed session stays removed.
        restart(true);
        // A's old strings go back in after the fresh restart, so A holds the workout from before
        // B's edit and the session not yet removed.
        Settings2.setString("pref_workouts", workoutsOfA);
        Settings2.setString("pref_statistics", sessionsOfA);
        open();
        await("A updated", () -> local(workout.id).syncCounter == changed.syncCounter && localSession().removed);
        // With the flag false, the removed session is not counted.
        assertEquals(0, WorkoutPrefs.getStatistics(false).size());
        idle(1000);
        // After a second of idling there is still one Statistics row: A's stale copy added no
        // second row, and the one row stays marked removed.
        assertEquals(1, records("Statistics").size());
        assertTrue(records("Statistics").get(0).getJSONObject("data").optBoolean("rem"));
    }

    @Test
    public void deleteAccountRemovesRecordsAndLogsOut() throws Exception {
        record(session("w"));
        open();
        await("uploaded", () -> records("Statistics").size() == 1);

        // Opens the settings screen straight on the cloud page, with no header list.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class)
                .putExtra(PreferenceActivity.EXTRA_SHOW_FRAGMENT, SettingsCloudFragment.class.getName())
                .putExtra(PreferenceActivity.EXTRA_NO_HEADERS, true);
        ActivityController<SettingsActivity> settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup();
        PreferenceFragmentCompat fragment = (PreferenceFragmentCompat) settings.get().getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // Enabled now; the test checks below that it is disabled after sign-out.
        assertTrue(fragment.findPreference("dummy_remove_account").isEnabled());
        fragment.getPreferenceScreen().findPreference("dummy_remove_account").performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        await("logged out", () -> !ActivationChecker.isSignedIn());
        assertEquals(0, records("Statistics").size());
        // The user row itself is gone from the server, not only the user's records.
        assertEquals(0, ParseQuery.getQuery("_User").whereEqualTo("objectId", userId).find().size());
        assertFalse(Settings2.getBoolean("pref_sync_cloud", true));
        assertFalse(fragment.findPreference("dummy_remove_account").isEnabled());
        settings.pause().stop().destroy();
    }

    @Test
    public void syncOffLogsOutAndSendsNothing() throws Exception {
        open();
        Settings2.setBoolean("pref_sync_cloud", false);
        // The activity goes through a restart so it notices the changed setting and signs out.
        main.pause().stop().restart().start().resume();
        await("logged out", () -> !ActivationChecker.isSignedIn());

        WorkoutPrefs.saveWorkout(edited());
        record(session("w"));
        SyncManager.lastMergeTime = 0;
        SyncManager.sync();
        // Two seconds of idling let any upload that would slip through happen before the server is
        // checked for emptiness.
        idle(2000);
        assertEquals(0, records("Workout").size());
        assertEquals(0, records("Statistics").size());
    }

    @Test
    public void serverDownStopsTheSyncAndKeepsLocalData() throws Exception {
        open();
        await("first sync", () -> ActivationChecker.prefs.getLong("last_sync_time", 0) > 0);
        long synced = ActivationChecker.prefs.getLong("last_sync_time", 0);

        // The next start finds no server; the data written meanwhile stays, and nothing is merged.
        System.setProperty("parse.server1", "http://127.0.0.1:9/parse");
        // restart(false) keeps the app data, so the first sync time survives.
        restart(false);
        // Sets Parse's default initial retry delay to 10 ms through reflection, shortening the
        // waits between failed requests.
        Method retryDelay = Class.forName("com.parse.ParseRequest").getMethod("setDefaultInitialRetryDelay", long.class);
        retryDelay.setAccessible(true);
        retryDelay.invoke(null, 10L);
        Workout workout = edited();
        WorkoutPrefs.saveWorkout(workout);
        record(session(workout.id));
        open();
        SyncManager.lastMergeTime = 0;
        SyncManager.sync();
        idle(2000);
        // last_sync_time is unchanged, so no sync completed.
        assertEquals(synced, ActivationChecker.prefs.getLong("last_sync_time", 0));
        assertEquals(workout.syncCounter, local(workout.id).syncCounter);
        assertEquals(workout.id, localSession().id);
        // Still activated: the server failure did not sign the user out.
        assertTrue(ActivationChecker.isActivated());
    }

    @Test
    public void updateOfARemoteRecordThatIsGoneAddsItAgain() throws Exception {
        Workout workout = edited();
        WorkoutPrefs.saveWorkout(workout);
        open();
        await("uploaded", () -> records("Workout").size() == 1);

        // The record is deleted on the server without the app knowing, so the next update targets
        // an object that no longer exists.
        records("Workout").get(0).delete();
        Workout changed = local(workout.id);
        changed.blocks.get(0).setRepAt(0, 0, 9);
        WorkoutPrefs.saveWorkout(changed);
        record(session(workout.id));
        SyncManager.lastMergeTime = 0;
        SyncManager.sync();
        await("added again", () -> records("Workout").size() == 1
                && records("Workout").get(0).getJSONObject("data").optInt("sc") == changed.syncCounter
                && records("Statistics").size() == 1);
    }
}
