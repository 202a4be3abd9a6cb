/*
 * Checks the stored data that screens read, running under Robolectric so the Android preference
 * store is available. Each test writes through WorkoutPrefs or straight into Settings2 string keys
 * ("pref_workouts", "pref_statistics") and reads back through WeightFormatter or WorkoutPrefs. The
 * two helpers build fixtures: workout() parses JSON in memory only, and session() makes one fixed
 * statistics entry.
 */
package workout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import data.ExerciseRepository;
import data.Formatters;
import data.WeightFormatter;
import settings.Settings2;

/**
 * The stored data every screen reads: workouts, statistics, the day of a workout and the built-in
 * data, through the app's store (Program sets it up).
 */
@RunWith(RobolectricTestRunner.class)
public class DataFoundationTest {
    /**
     * Only parses; nothing is stored until WorkoutPrefs.saveWorkout is called with the result.
     */
    private static Workout workout(String json) throws Exception {
        Workout workout = new Workout();
        workout.fromJson(new JSONObject(json));
        return workout;
    }

    /**
     * One squat entry with reps 10 and 8 at weight 40, so its volume is (10 + 8) × 40 = 720 unless
     * a test changes the weight.
     */
    private static Session session(long date, boolean removed) {
        Session session = new Session();
        session.id = "strength";
        session.date = date;
        session.removed = removed;
        Session.ExerciseEntry entry = new Session.ExerciseEntry();
        entry.exerciseId = "squat";
        entry.reps.add(10);
        entry.reps.add(8);
        entry.weight = 40;
        session.exercises.add(entry);
        return session;
    }

    @Test
    public void savedWorkoutReadsBackWithBlocksSupersetsRepsAndWeights() throws Exception {
        // Two blocks: the first holds a plain squat and a superset repeated 3 times (curl, then
        // push-ups); "bwp" is the weight percent, and push-ups has none.
        Workout saved = workout("{\"id\":\"#1\",\"title\":\"Mine\",\"image\":\"w_pazl\",\"pause\":45,\"workouts\":["
                + "{\"elements\":[{\"exercise\":\"squat\",\"reps\":[10,8],\"bwp\":14},"
                + "{\"isSuperset\":true,\"reps\":3,\"elements\":[{\"exercise\":\"barbell_curl\",\"reps\":[12],\"bwp\":6},"
                + "{\"exercise\":\"push_ups\",\"reps\":[15]}]}]},"
                + "{\"elements\":[{\"exercise\":\"deadlift\",\"reps\":[5]}]}]}");
        WorkoutPrefs.saveWorkout(saved);

        Workout read = WeightFormatter.getWorkout("#1");
        assertEquals("Mine", read.title);
        assertEquals(45, read.pause);
        assertEquals(2, read.blocks.size());
        Workout.Block block = read.blockAt(0);
        // Each block keeps a reference back to the workout it was read into.
        assertSame(read, block.workout);
        assertFalse(block.isSupersetAt(0));
        assertEquals("squat", block.exerciseAt(0, 0).id);
        // For a plain element the second index picks a set (reps [10,8] gives 8); for a superset
        // it picks a member, so exerciseAt(1, 1) is push-ups.
        assertEquals(8, block.repsAt(0, 1));
        assertEquals(14, block.weightPercentAt(0, 1));
        assertTrue(block.isSupersetAt(1));
        assertEquals(3, block.supersetRepsAt(1));
        assertEquals("push_ups", block.exerciseAt(1, 1).id);
        assertEquals(15, block.repsAt(1, 1));
        assertEquals(6, block.weightPercentAt(1, 0));
        // An unset percent reads as 12.
        assertEquals(12, block.weightPercentAt(1, 1));
        assertEquals("deadlift", read.blockAt(1).exerciseAt(0, 0).id);

        // Saving again under the same id replaces it; only "#" workouts are the user's own.
        read.setTitle("Renamed");
        WorkoutPrefs.saveWorkout(read);
        // After two saves under "#1" the count is still 1, so the second save replaced the first
        // rather than adding to it.
        assertEquals(1, WeightFormatter.getWorkouts(false).size());
        assertEquals("Renamed", WeightFormatter.getWorkout("#1").title);
    }

    @Test
    public void statisticsKeepTheirEntriesAndLeaveRemovedOutUnlessAsked() {
        // Appends to whatever statistics are already stored, in the order 2000, 1000, then the
        // removed 3000.
        ArrayList<Session> history = Formatters.parse(Settings2.getString("pref_statistics"));
        history.add(session(2000, false));
        Session noWeight = session(1000, false);
        ((Session.ExerciseEntry) noWeight.exercises.get(0)).weight = 0; // left out when stored
        history.add(noWeight);
        history.add(session(3000, true));
        Settings2.setString("pref_statistics", Formatters.format(history));

        // With false the removed session is dropped and the rest come back by date, so 1000 is
        // first although it was added after 2000.
        ArrayList<Session> shown = WorkoutPrefs.getStatistics(false);
        assertEquals(2, shown.size());
        assertEquals(1000, shown.get(0).date);
        assertEquals(0, ((Session.ExerciseEntry) shown.get(0).exercises.get(0)).volume(), 0);
        Session.ExerciseEntry entry = (Session.ExerciseEntry) shown.get(1).exercises.get(0);
        assertEquals("squat", entry.exerciseId);
        // (10 + 8) reps × 40 weight = 720.
        assertEquals(18 * 40f, entry.volume(), 0.001);
        // With true the removed session is kept; dated 3000, it comes last.
        assertEquals(3, WorkoutPrefs.getStatistics(true).size());
        assertTrue(WorkoutPrefs.getStatistics(true).get(2).removed);
    }

    @Test
    public void builtInWorkoutsResolveTheirExercisesById() {
        // Built-in workouts never use the "#" prefix, and every exercise id in every block of each
        // one must resolve.
        ArrayList<Workout> defaults = WeightFormatter.getDefaultWorkouts();
        assertFalse(defaults.isEmpty());
        for (Workout workout : defaults) {
            assertFalse(workout.id.startsWith("#"));
            for (Workout.Block block : workout.blocks) {
                for (int i = 0; i < block.elements.size(); i++) {
                    for (int j = 0; j < block.sizeAt(i); j++) {
                        assertNotNull(workout.id, block.exerciseAt(i, j));
                    }
                }
            }
        }
        model.Exercise squat = WeightFormatter.getWorkout("strength").blockAt(0).exerciseAt(0, 0);
        assertEquals("Squat", squat.title);
        assertTrue(squat.usesBarbell());
        assertEquals("legs", squat.bodyPart());
    }

    @Test
    public void unparseableStoredValuesReadAsEmpty() {
        // Unparseable JSON in either key reads as an empty list rather than throwing.
        Settings2.setString("pref_statistics", "{broken");
        Settings2.setString("pref_workouts", "[{broken");
        assertTrue(WorkoutPrefs.getStatistics(true).isEmpty());
        assertTrue(WorkoutPrefs.getWorkouts(true).isEmpty());

        // An entry that is no object is skipped, and the ones after it still load.
        Settings2.setString("pref_statistics", "[{\"date\":1},5,{\"date\":2}]");
        Settings2.setString("pref_workouts", "[{\"id\":\"#1\"},5,{\"id\":\"#2\"}]");
        assertEquals(2, WorkoutPrefs.getStatistics(true).size());
        assertEquals(2, WorkoutPrefs.getWorkouts(true).size());
    }

    @Test
    public void unknownExerciseIdResolvesToNothing() throws Exception {
        // An unknown id gives null from the repository, yet the workout still parses and keeps its
        // reps.
        assertNull(ExerciseRepository.get("no_such_exercise"));
        Workout workout = workout("{\"id\":\"#2\",\"workouts\":[{\"elements\":[{\"exercise\":\"no_such_exercise\",\"reps\":[5]}]}]}");
        assertNull(workout.blockAt(0).exerciseAt(0, 0));
        assertEquals(5, workout.blockAt(0).repsAt(0, 0));

        // Saved, it keeps its day and the exercise's id.
        WorkoutPrefs.saveWorkout(workout);
        Workout read = WeightFormatter.getWorkout("#2");
        assertEquals(1, read.blocks.size());
        // The stored element still carries the raw id, so a null lookup does not drop the exercise
        // on save.
        assertEquals("no_such_exercise", ((Workout.Exercise) read.blockAt(0).elements.get(0)).exerciseId);
    }
}
