/*
 * Tests the workout editor hosted in MainActivity together with the screens it starts for a
 * result: the exercise picker, the exercise editor and the weight picker. Editor hosts are built
 * from Navigation.createMainIntent with an id argument. answer() plays each started screen: it
 * builds the requested activity from the recorded intent, lets the test act on it, and returns its
 * result to the host, so the editor goes on as after a real round trip. row() idles and lays lists
 * out tall enough for nested lists to bind, while find() and editor() locate the fragments under
 * test.
 */
package app.workout;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import activation.ActivationHelper;
import app.adapters.PlanView;
import app.sync.Navigation;
import billingapi.StoreClient;

import com.talvenix.barbell.R;
import com.talvenix.barbell.activities.ActivationActivity;
import com.talvenix.barbell.activities.MainActivity;
import com.talvenix.barbell.activities.SelectWeightActivity;
import com.talvenix.weightslib.activities.EditExerciseActivity;
import com.talvenix.weightslib.activities.SelectExerciseActivity;

import data.ExerciseRepository;
import data.WeightFormatter;
import model.BodyParts;
import model.Exercise;
import model.ExerciseStore;
import settings.Settings2;
import workout.Workout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.List;

/** The workout editor, the exercise picker and the exercise editor. */
@RunWith(RobolectricTestRunner.class)
public class WorkoutEditTest {
    /**
     * Used to build intents and to read activities started through the application's shadow.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Cloud sync off, so that no account's records merge into what the tests store. */
    @Before
    public void noCloud() {
        Settings2.setBoolean("pref_sync_cloud", false);
    }

    /** Lays the list out tall enough that every row is bound, and returns the row's holder. */
    private static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        // The idle first lets posted adapter changes land; an exact height of 30000 binds rows,
        // nested lists included, that a shorter layout would leave unbound.
        ShadowLooper.idleMainLooper();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(30000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 30000);
        return list.findViewHolderForAdapterPosition(position);
    }

    /**
     * Depth-first over the fragment tree, each fragment checked before its children, so a page
     * inside MainFragment is found from the activity's manager; null if nothing matches.
     */
    private static <T extends Fragment> T find(FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
            T child = find(f.getChildFragmentManager(), type);
            if (child != null) return child;
        }
        return null;
    }

    /**
     * The first idle lets the dialog show; the second runs whatever the button's listener posts.
     */
    private static void press(int button) {
        ShadowLooper.idleMainLooper();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static WorkoutEditFragment editor(MainActivity host) {
        // Read again after a save or a discard, it shows whether the editor was replaced, which
        // the tests check with assertSame and assertNotSame.
        return (WorkoutEditFragment) host.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private MainActivity openEditor(String id) {
        // A null id gives a workout with no days, which eighthDayCannotBeAdded relies on.
        Bundle args = new Bundle();
        args.putString("id", id);
        return Robolectric.buildActivity(MainActivity.class, Navigation.createMainIntent(app, WorkoutEditFragment.class, args, false)).setup().get();
    }

    /** Runs a started picker or editor and hands its result back to the activity that started it. */
    private static <T extends Activity> T answer(Activity host, Class<T> type, java.util.function.Consumer<T> action) {
        // Takes the next intent started for a result, so calls must follow the order of the
        // launches; the assertion catches a launch of another screen.
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(type.getName(), started.intent.getComponent().getClassName());
        // Built from the recorded intent, so its extras such as workoutPosition reach the started
        // screen.
        T activity = Robolectric.buildActivity(type, started.intent).setup().get();
        action.accept(activity);
        ShadowLooper.idleMainLooper();
        // Only a finished activity has a final result to hand back.
        assertTrue(activity.isFinishing());
        // receiveResult delivers the code and intent to the host as an activity result, which is
        // how a picked exercise or weight reaches the editor.
        shadowOf(host).receiveResult(started.intent, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
        return activity;
    }

    /** Picks an exercise in the picker: opens its body-part group and clicks its row. */
    private static void pick(Activity host, String exerciseId) {
        answer(host, SelectExerciseActivity.class, s -> {
            Exercise exercise = ExerciseRepository.get(exerciseId);
            // The picker shows one group row per entry of BodyParts.KEYS, in that order, so the
            // exercise's body part gives its group position.
            int group = Arrays.asList(BodyParts.KEYS).indexOf(exercise.bodyPart());
            ((SelectExerciseActivity.BodyPartAdapter.BodyPartViewHolder) row(s.list, group)).title.performClick();
            SelectExerciseActivity.BodyPartGroup g = (SelectExerciseActivity.BodyPartGroup) ((SelectExerciseActivity.BodyPartAdapter) s.list.getAdapter()).items.get(group);
            // The group holder is fetched again after the click, because expanding rebinds it and
            // only then does its nested list hold the exercises.
            RecyclerView exercises = ((SelectExerciseActivity.BodyPartAdapter.BodyPartViewHolder) row(s.list, group)).exerciseList;
            row(exercises, g.exercises.indexOf(exercise)).itemView.performClick();
        });
    }

    @Test
    public void createWorkoutBehindActivationThenEditAndSave() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The custom-workout page is a child of MainFragment, hence the recursive find.
        WorkoutListFragment custom = find(main.getSupportFragmentManager(), WorkoutListFragment.class);
        // Not activated: the create row opens the activation screen.
        row(custom.recyclerView, custom.workouts.size()).itemView.performClick();
        // The create row follows the workouts, at position workouts.size().
        assertEquals(ActivationActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // After the lifetime purchase reaches the activation screen, the assertion shows the app
        // is activated.
        Robolectric.buildActivity(ActivationActivity.class).setup();
        StoreClient.deliverPurchaseForTest(ActivationActivity.LIFETIME);
        ShadowLooper.idleMainLooper();
        assertTrue(ActivationHelper.isActivated(app));
        Robolectric.buildActivity(MainActivity.class).setup();  // back on the main screen
        // The same list fragment is reused: once activated, its create row starts the editor, and
        // that intent builds the new host.
        row(custom.recyclerView, custom.workouts.size()).itemView.performClick();
        MainActivity host = Robolectric.buildActivity(MainActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        WorkoutEditFragment f = editor(host);
        RecyclerView list = f.recyclerView;

        ((PlanView.HeaderHolder) row(list, 0)).title.setText("Push day");
        // Each click on the add row puts a day where it stood and moves it down one, so positions
        // 1 and 2 add the first and second day.
        row(list, 1).itemView.performClick();  // add day
        row(list, 2).itemView.performClick();  // add another
        assertEquals(2, f.workout.blocks.size());

        // Day 1: an exercise, its reps up, a second set, a weight; then one set removed.
        RecyclerView day1 = ((PlanView.BlockHolder) row(list, 1)).elementList;
        // In an empty day, element position 1 starts the exercise picker, while position 0, used
        // for day 2, creates a superset.
        row(day1, 1).itemView.performClick();
        pick(host, "bench_press");
        // The day's list is fetched again after the pick, because the returned result rebinds the
        // editor.
        PlanView.ElementAdapter.ElementHolder bench = (PlanView.ElementAdapter.ElementHolder) row(day1 = ((PlanView.BlockHolder) row(list, 1)).elementList, 0);
        ((PlanView.ExerciseAdapter.ExerciseHolder) row(bench.nestedList, 0)).picker.plus.performClick();
        bench.add.performClick();
        bench.add.performClick();
        ((PlanView.ExerciseAdapter.ExerciseHolder) row(bench.nestedList, 0)).weight.performClick();
        answer(host, SelectWeightActivity.class, w -> {
            RecyclerView weights = w.findViewById(R.id.list);
            // The weight list has one row per WeightFormatter.count() step, and picking row 20 is
            // saved as weightPercent 20.
            assertEquals(WeightFormatter.count(), weights.getAdapter().getItemCount());
            row(weights, 20).itemView.performClick();
        });
        ((PlanView.ExerciseAdapter.ExerciseHolder) row(bench.nestedList, 2)).remove.performClick();

        // Day 2: a superset of two exercises, three rounds.
        RecyclerView day2 = ((PlanView.BlockHolder) row(list, 2)).elementList;
        row(day2, 0).itemView.performClick();
        PlanView.ElementAdapter.NestedViewHolder superset = (PlanView.ElementAdapter.NestedViewHolder) row(day2, 0);
        // Two taps bring the rounds to the saved 3.
        superset.picker.plus.performClick();
        superset.picker.plus.performClick();
        superset.add.performClick();
        pick(host, "barbell_curl");
        ((PlanView.ElementAdapter.NestedViewHolder) row(day2, 0)).add.performClick();
        pick(host, "push_ups");

        // Rests: between sets 60 -> 75, between exercises 120 -> 0, which a new bind still shows.
        RecyclerView settings = (RecyclerView) row(list, 4).itemView;
        ((com.talvenix.barbell.ui.HorizontalPicker) row(settings, 0).itemView.findViewById(R.id.picker)).plus.performClick();
        for (int i = 0; i < 4; i++)
            ((com.talvenix.barbell.ui.HorizontalPicker) row(settings, 1).itemView.findViewById(R.id.picker)).minus.performClick();
        // Rebinding row 1 shows the 0 is read back from the workout rather than left on the old
        // view.
        settings.getAdapter().notifyItemChanged(1);
        assertEquals("0", ((com.talvenix.barbell.ui.HorizontalPicker) row(settings, 1).itemView.findViewById(R.id.picker)).text.getText().toString());

        host.onBackPressed();
        // The positive button saves, and a new fragment in the container shows the editor has
        // closed.
        press(DialogInterface.BUTTON_POSITIVE);
        assertNotSame(f, editor(host));

        // Only the new workout is stored, and the list fragment from the start of the test picked
        // it up too.
        List<Workout> saved = WeightFormatter.getWorkouts(false);
        assertEquals(1, saved.size());
        Workout w = saved.get(0);
        assertEquals("Push day", w.title);
        assertEquals(75, w.pause);
        assertEquals(0, w.rest);
        Workout.Exercise e = (Workout.Exercise) w.blocks.get(0).elements.get(0);
        assertEquals("bench_press", e.exercise.id);
        assertEquals(Arrays.asList(13, 13), e.reps);
        assertEquals(20, e.weightPercent);
        Workout.Superset s = (Workout.Superset) w.blocks.get(1).elements.get(0);
        assertEquals(3, s.reps);
        assertEquals("push_ups", s.exercise(1).id);
        assertEquals(1, custom.workouts.size());

        // Its plan shows the first day.
        Bundle args = new Bundle();
        args.putString("id", w.id);
        MainActivity planHost = Robolectric.buildActivity(MainActivity.class, Navigation.createMainIntent(app, WorkoutPlanFragment.class, args, false)).setup().get();
        WorkoutPlanFragment plan = (WorkoutPlanFragment) planHost.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        RecyclerView.ViewHolder first = row(plan.planList, 0);
        // The first plan row shows the bench press with its sets' reps joined by a plus sign.
        assertEquals("Bench press", ((TextView) first.itemView.findViewById(R.id.title)).getText().toString());
        assertEquals("13 + 13", ((TextView) first.itemView.findViewById(R.id.subtitle)).getText().toString());
    }

    @Test
    public void builtInEditedAndResetReturnsToDefaults() {
        MainActivity host = openEditor("strength");
        WorkoutEditFragment f = editor(host);
        ((PlanView.BlockHolder) row(f.recyclerView, 1)).title.performClick();  // expand the day
        // The day's first element is the squat, whose first set starts at 10 reps; one plus makes
        // 11.
        PlanView.ElementAdapter.ElementHolder squat = (PlanView.ElementAdapter.ElementHolder) row(((PlanView.BlockHolder) row(f.recyclerView, 1)).elementList, 0);
        ((PlanView.ExerciseAdapter.ExerciseHolder) row(squat.nestedList, 0)).picker.plus.performClick();
        assertEquals(11, f.workout.blocks.get(0).repsAt(0, 0));

        // After the confirm, the reset restores the built-in count both in the open editor and in
        // storage.
        shadowOf(host).clickMenuItem(R.id.reset);
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(10, f.workout.blocks.get(0).repsAt(0, 0));
        assertEquals(10, WeightFormatter.getWorkout("strength").blocks.get(0).repsAt(0, 0));
    }

    @Test
    public void backWithChangesAsksAndDoNotSaveRestores() {
        MainActivity host = openEditor("strength");
        WorkoutEditFragment f = editor(host);
        ((PlanView.HeaderHolder) row(f.recyclerView, 0)).title.setText("Mine");
        host.onBackPressed();
        press(DialogInterface.BUTTON_NEGATIVE);  // cancel stays
        // Cancel keeps the same editor, with the change still pending.
        assertSame(f, editor(host));
        host.onBackPressed();
        // The neutral button discards: the title returns to the built-in one, the editor closes,
        // and storage holds no workout at all, not even a removed one.
        press(DialogInterface.BUTTON_NEUTRAL);
        assertEquals("Strength basics", f.workout.title);
        assertNotSame(f, editor(host));
        assertTrue(workout.WorkoutPrefs.getWorkouts(true).isEmpty());
    }

    @Test
    public void eighthDayCannotBeAdded() {
        WorkoutEditFragment f = editor(openEditor(null));
        // Each add puts a day at the add row's position and moves the add row down one, so
        // position i is the add row on the i-th pass.
        for (int i = 1; i <= 7; i++) row(f.recyclerView, i).itemView.performClick();
        assertEquals(7, f.workout.blocks.size());
        // Below the seventh day come the rest settings, no add row.
        assertEquals(9, f.adapter.getItemCount());
        assertTrue(row(f.recyclerView, 8).itemView instanceof RecyclerView);
    }

    private SelectExerciseActivity openPicker() {
        // workoutPosition and elementPosition come back with the pick, and the equipment list sets
        // the equipment of exercises created from here.
        Intent intent = new Intent(app, SelectExerciseActivity.class).putExtra("equipment_for_custom_exercises", new String[]{"barbell"})
                .putExtra("workoutPosition", 1).putExtra("elementPosition", -1);
        return Robolectric.buildActivity(SelectExerciseActivity.class, intent).setup().get();
    }

    @Test
    public void customExerciseAppearsInItsGroupAndCanBePicked() {
        SelectExerciseActivity picker = openPicker();
        // The add row follows one row per body part.
        row(picker.list, BodyParts.KEYS.length).itemView.performClick();  // the add row
        EditExerciseActivity editor = answer(picker, EditExerciseActivity.class, e -> {
            e.titleEdit.setText("Pin press");
            // Chest progress 70 is stored as a weight of 0.7, as the check below shows.
            e.chestSeek.setProgress(70);
            e.tricepsSeek.setProgress(30);
            e.onBackPressed();
            // Back on a titled exercise with muscles asks first; the positive button saves and
            // finishes.
            press(DialogInterface.BUTTON_POSITIVE);
        });
        Exercise saved = ExerciseRepository.get(editor.exercise.id);
        // The equipment comes from the barbell extra the picker passed on.
        assertEquals(Exercise.EquipmentType.Barbell, saved.equipment);
        assertEquals(0.7f, saved.weightOf("chest"), 0.001f);

        // Its group comes back expanded, and a click picks it.
        SelectExerciseActivity.BodyPartGroup chest = (SelectExerciseActivity.BodyPartGroup) ((SelectExerciseActivity.BodyPartAdapter) picker.list.getAdapter()).items.get(0);
        assertTrue(chest.expanded);
        RecyclerView rows = ((SelectExerciseActivity.BodyPartAdapter.BodyPartViewHolder) row(picker.list, 0)).exerciseList;
        // Its edit button opens the editor on it.
        ((SelectExerciseActivity.BodyPartAdapter.ExerciseAdapter.ExerciseViewHolder) row(rows, chest.exercises.indexOf(saved))).editButton.performClick();
        // The edit button starts the editor for a result, with the exercise's id.
        assertEquals(saved.id, shadowOf(picker).getNextStartedActivityForResult().intent.getStringExtra("id"));
        row(rows, chest.exercises.indexOf(saved)).itemView.performClick();
        // A plain click returns the exercise id and the workoutPosition received at launch.
        assertEquals(saved.id, shadowOf(picker).getResultIntent().getStringExtra("exercise"));
        assertEquals(1, shadowOf(picker).getResultIntent().getIntExtra("workoutPosition", -1));
    }

    private EditExerciseActivity openExerciseEditor(String id) {
        Intent intent = new Intent(app, EditExerciseActivity.class).putExtra("equipment", new String[]{"barbell"}).putExtra("id", id);
        return Robolectric.buildActivity(EditExerciseActivity.class, intent).setup().get();
    }

    @Test
    public void exerciseEditorLeavesWithoutSavingOrAsking() {
        // Empty title, then a title but no muscles: leaves, nothing stored.
        EditExerciseActivity e = openExerciseEditor(null);
        // An empty title with a muscle set, then a title with no muscles: both finish at once
        // without a dialog, and nothing reaches the exercise store.
        e.chestSeek.setProgress(50);
        e.onBackPressed();
        assertTrue(e.isFinishing());
        e = openExerciseEditor(null);
        e.titleEdit.setText("No muscles");
        e.onBackPressed();
        assertTrue(e.isFinishing());
        // No dialog has been shown in this test so far, so getLatestDialog gives null.
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(ExerciseStore.load().isEmpty());

        // An unchanged custom exercise leaves without asking.
        Exercise x = new Exercise();
        x.id = "#1";
        x.title = "Mine";
        x.equipment = Exercise.EquipmentType.Barbell;
        x.weights.put("back", 1f);
        ExerciseStore.save(x);
        // loadCustom reloads the repository from the store, so the editor can open #1.
        ExerciseRepository.loadCustom();
        e = openExerciseEditor("#1");
        e.onBackPressed();
        assertTrue(e.isFinishing());
        assertNull(ShadowDialog.getLatestDialog());

        // A cleared title leaves too, and the exercise keeps its stored title.
        e = openExerciseEditor("#1");
        // A cleared title leaves without saving, so the stored title remains.
        e.titleEdit.setText("");
        e.onBackPressed();
        assertTrue(e.isFinishing());
        assertEquals("Mine", ExerciseRepository.get("#1").title);
    }

    @Test
    public void exerciseWithoutEquipmentSavesAtOnePiece() {
        // The equipment none maps to EquipmentType.No, which is saved with multiplier 1.
        Intent intent = new Intent(app, EditExerciseActivity.class).putExtra("equipment", new String[]{"none"});
        EditExerciseActivity e = Robolectric.buildActivity(EditExerciseActivity.class, intent).setup().get();
        e.titleEdit.setText("Plank");
        e.absSeek.setProgress(100);
        e.onBackPressed();
        // With a title and abs set, back asks first, and the positive button saves.
        press(DialogInterface.BUTTON_POSITIVE);
        Exercise saved = ExerciseRepository.get(e.exercise.id);
        assertEquals(Exercise.EquipmentType.No, saved.equipment);
        assertEquals(1f, saved.multiplier, 0);
    }
}
