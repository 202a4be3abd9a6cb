/*
 * Lets the user create or edit one exercise: its title, its equipment, a weight multiplier and how
 * much each of seven muscle groups is worked. onCreate resolves the exercise, takes a JSON
 * snapshot of it and fills the widgets, and the equipment listener shapes the multiplier spinner.
 * Leaving the screen goes through onBackPressed. It copies the widgets back into the exercise
 * object and normalizes the muscle shares to sum to one. It then either leaves silently or asks
 * whether to save. Saving bumps the version, stores the exercise, reloads custom exercises, may
 * start a sync and returns the exercise id to the caller.
 */
package com.talvenix.weightslib.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;

import activation.BaseActivity;

import cloud.ActivationChecker;

import com.talvenix.barbell.R;

import util.FormatUtils;

import model.Exercise;
import model.ExerciseStore;

import listeners.SyncSuccessCallback;

import data.ExerciseRepository;

import tasks.SyncTaskBase;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class EditExerciseActivity extends BaseActivity {

    public Exercise exercise;
    /**
     * JSON snapshot taken in onCreate; onBackPressed compares against it and restores it whenever
     * edits are thrown away.
     */
    public JSONObject originalJson;
    public EditText titleEdit;
    public Spinner equipmentSpinner, multiplierSpinner;
    /**
     * One seek bar per muscle group; progress holds the share as a whole percentage, so a weight
     * of 0.25 shows as 25.
     */
    public SeekBar bicepsSeek, tricepsSeek, shouldersSeek, chestSeek, backSeek, legsSeek, absSeek;
    /**
     * Id passed in the "id" extra; an empty or absent id means a new exercise is created.
     */
    public String exerciseId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        exerciseId = getIntent().getStringExtra("id");
        String[] allowedEquipment = getIntent().getStringArrayExtra("equipment");
        // A new exercise gets "#" plus the current millisecond time as its id, the prefix that
        // SelectExerciseActivity uses to show an edit button. Its snapshot is taken before the id
        // and the empty title are set.
        if (TextUtils.isEmpty(exerciseId)) {
            exercise = new Exercise();
            originalJson = exercise.toJson();
            exercise.id = "#" + System.currentTimeMillis();
            exercise.title = "";
        } else {
            exercise = ExerciseRepository.get(exerciseId);
            originalJson = exercise.toJson();
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_exercise);
        setSupportActionBar(findViewById(R.id.toolbar));
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setTitle(R.string.title_add_exercise);
        }

        titleEdit = findViewById(R.id.title);
        titleEdit.setText(exercise.title);

        equipmentSpinner = findViewById(R.id.equipment);
        multiplierSpinner = findViewById(R.id.multiplier);
        equipmentSpinner.setAdapter(new EquipmentAdapter(this, R.layout.item_spinner, allowedEquipment));
        // With a single allowed equipment type there is nothing to choose, so the spinner is shown
        // but locked.
        if (allowedEquipment.length == 1) {
            equipmentSpinner.setEnabled(false);
        }
        // This listener is set before the initial selection below, so that selection's callback
        // configures the multiplier spinner. Dumbbells and kettlebells offer x1 or x2, barbell is
        // fixed at x1, and any other equipment hides the multiplier, which stays x1.
        equipmentSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String s = (String) parent.getAdapter().getItem(position);
                if ("dumbbell".equals(s) || "kettlebell".equals(s)) {
                    multiplierSpinner.setAdapter(new MultiplierAdapter(EditExerciseActivity.this, new String[]{"1", "2"}));
                    // The multiplier maps onto the variant: Default selects "2" at index 1, and
                    // any other variant selects "1". onBackPressed reverses this, turning x1 on
                    // dumbbells or kettlebells into OneArm.
                    multiplierSpinner.setSelection(exercise.variant.equals(Exercise.Variant.Default) ? 1 : 0);
                    multiplierSpinner.setEnabled(true);
                    multiplierSpinner.setVisibility(View.VISIBLE);
                } else if ("barbell".equals(s)) {
                    multiplierSpinner.setAdapter(new MultiplierAdapter(EditExerciseActivity.this, new String[]{"1"}));
                    multiplierSpinner.setSelection(0);
                    multiplierSpinner.setEnabled(false);
                    multiplierSpinner.setVisibility(View.VISIBLE);
                } else {
                    multiplierSpinner.setAdapter(new MultiplierAdapter(EditExerciseActivity.this, new String[]{"1"}));
                    multiplierSpinner.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Selects the position whose key matches the exercise's equipment type. Equipment other
        // than barbell, kettlebell or dumbbells maps to null and matches nothing, so the spinner
        // keeps its default selection.
        for (int i = 0; i < allowedEquipment.length; i++) {
            String s = allowedEquipment[i];
            if (TextUtils.equals(s, exercise.equipment == Exercise.EquipmentType.Barbell ? "barbell" : exercise.equipment == Exercise.EquipmentType.Kettlebell ? "kettlebell" : exercise.equipment == Exercise.EquipmentType.Dumbbells ? "dumbbell" : null))
                equipmentSpinner.setSelection(i);
        }

        View biceps = findViewById(R.id.biceps);
        ((TextView) biceps.findViewById(R.id.text)).setText(R.string.biceps);
        bicepsSeek = biceps.findViewById(R.id.seek);
        // Stored weights are fractions; multiplied by 100 and rounded they become the seek bar's
        // percent, so 0.33 shows as 33.
        bicepsSeek.setProgress(Math.round(exercise.weightOf("biceps") * 100));

        View triceps = findViewById(R.id.triceps);
        ((TextView) triceps.findViewById(R.id.text)).setText(R.string.triceps);
        tricepsSeek = triceps.findViewById(R.id.seek);
        tricepsSeek.setProgress(Math.round(exercise.weightOf("triceps") * 100));

        View shoulders = findViewById(R.id.shoulders);
        ((TextView) shoulders.findViewById(R.id.text)).setText(R.string.shoulders);
        shouldersSeek = shoulders.findViewById(R.id.seek);
        shouldersSeek.setProgress(Math.round(exercise.weightOf("shoulders") * 100));

        View chest = findViewById(R.id.chest);
        ((TextView) chest.findViewById(R.id.text)).setText(R.string.chest);
        chestSeek = chest.findViewById(R.id.seek);
        chestSeek.setProgress(Math.round(exercise.weightOf("chest") * 100));

        View back = findViewById(R.id.back);
        ((TextView) back.findViewById(R.id.text)).setText(R.string.back);
        backSeek = back.findViewById(R.id.seek);
        backSeek.setProgress(Math.round(exercise.weightOf("back") * 100));

        View legs = findViewById(R.id.legs);
        ((TextView) legs.findViewById(R.id.text)).setText(R.string.legs);
        legsSeek = legs.findViewById(R.id.seek);
        legsSeek.setProgress(Math.round(exercise.weightOf("legs") * 100));

        View abs = findViewById(R.id.abs);
        ((TextView) abs.findViewById(R.id.text)).setText(R.string.abs);
        absSeek = abs.findViewById(R.id.seek);
        absSeek.setProgress(Math.round(exercise.weightOf("abs") * 100));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Writes every widget value into the exercise before deciding anything; the later branches
        // either keep these values or restore the snapshot.
        exercise.title = titleEdit.getText().toString();
        // The selected item is the raw equipment key, not the displayed name, because
        // EquipmentAdapter only changes the text that is shown.
        exercise.equipment = ExerciseRepository.parseEquipment(equipmentSpinner.getSelectedItem().toString());
        // Parses the bare number such as "2"; the "x" prefix exists only in MultiplierAdapter's
        // views.
        exercise.multiplier = Float.parseFloat(multiplierSpinner.getSelectedItem().toString());
        exercise.variant = Exercise.Variant.Default;
        if (exercise.equipment.equals(Exercise.EquipmentType.Dumbbells) || exercise.equipment.equals(Exercise.EquipmentType.Kettlebell)) {
            if (exercise.multiplier == 1f) {
                exercise.variant = Exercise.Variant.OneArm;
            }
        }

        // Collects only muscles with progress above zero, in a fixed order; that order decides
        // which muscle absorbs the rounding remainder below.
        List<Pair<String, Integer>> list = new ArrayList<>();
        if (bicepsSeek.getProgress() > 0)
            list.add(new Pair<>("biceps", bicepsSeek.getProgress()));
        if (tricepsSeek.getProgress() > 0)
            list.add(new Pair<>("triceps", tricepsSeek.getProgress()));
        if (shouldersSeek.getProgress() > 0)
            list.add(new Pair<>("shoulders", shouldersSeek.getProgress()));
        if (chestSeek.getProgress() > 0)
            list.add(new Pair<>("chest", chestSeek.getProgress()));
        if (backSeek.getProgress() > 0)
            list.add(new Pair<>("back", backSeek.getProgress()));
        if (legsSeek.getProgress() > 0)
            list.add(new Pair<>("legs", legsSeek.getProgress()));
        if (absSeek.getProgress() > 0)
            list.add(new Pair<>("abs", absSeek.getProgress()));

        int totalWeight = 0;
        for (Pair<String, Integer> pair : list) {
            totalWeight += pair.second;
        }
        // Normalize to percentages; the last muscle takes the remainder so the shares sum to 100
        float div = 100f / totalWeight;
        // The map is cleared before refilling, so muscles set to zero drop out of it. When no bar
        // is above zero the total is 0 and the float division gives infinity, but the loop does
        // not run and the map stays empty for the check below.
        exercise.weights.clear();
        int filled = 0;
        for (int i = 0; i < list.size(); i++) {
            Pair<String, Integer> pair = list.get(i);
            // Example: biceps 50 and chest 25 total 75, so div is 1.333. Biceps gets round(66.7) =
            // 67 and chest, being last, gets 100 - 67 = 33, stored as 0.67 and 0.33. Three bars at
            // 10 give 33, 33 and 34.
            int w = (i != list.size() - 1) ? Math.round(pair.second * div) : (100 - filled);
            exercise.weights.put(pair.first, w / 100f);
            filled += w;
        }

        // With an empty title or no muscles, the screen closes without a prompt, nothing is stored
        // and the exercise goes back to the snapshot.
        if (TextUtils.isEmpty(exercise.title) || exercise.weights.isEmpty()) {
            // Restoring the snapshot undoes the field changes made above before the screen closes.
            exercise.read(originalJson);
            super.onBackPressed();
            return;
        }

        // Leave without asking when nothing differs from the state the screen was opened with
        // This local shadows the field. Inside the condition, this.exercise is the edited copy and
        // exercise is the rebuilt snapshot.
        Exercise exercise = new Exercise();
        exercise.read(originalJson);
        // Compares title, equipment, variant, multiplier and each of the seven muscle weights; any
        // difference falls through to the save prompt.
        if (TextUtils.equals(this.exercise.title, exercise.title) && this.exercise.equipment.equals(exercise.equipment) && this.exercise.variant.equals(exercise.variant) && this.exercise.multiplier == exercise.multiplier
                && this.exercise.weightOf("abs") == exercise.weightOf("abs") && this.exercise.weightOf("back") == exercise.weightOf("back") && this.exercise.weightOf("biceps") == exercise.weightOf("biceps")
                && this.exercise.weightOf("chest") == exercise.weightOf("chest") && this.exercise.weightOf("legs") == exercise.weightOf("legs") && this.exercise.weightOf("shoulders") == exercise.weightOf("shoulders")
                && this.exercise.weightOf("triceps") == exercise.weightOf("triceps")) {
            super.onBackPressed();
            return;
        }

        // The dialog offers save, cancel and discard. Cancel only dismisses it, so the screen
        // stays open and the exercise keeps the edited values already written above.
        new AlertDialog.Builder(this)
                .setTitle(this.exercise.title)
                .setMessage(R.string.save_changes_question)
                .setPositiveButton(getString(R.string.save), (dialog, which) -> {
                    // The version rises by one on each save, before the store writes the exercise.
                    this.exercise.version++;
                    ExerciseStore.save(this.exercise);
                    // Reloads custom exercises so that lists built afterwards from the repository,
                    // such as SelectExerciseActivity's groups, include the saved change.
                    ExerciseRepository.loadCustom();
                    if (ActivationChecker.isActivated()) {
                        SyncTaskBase.get().onSuccess(new SyncSuccessCallback());
                    }
                    Intent data = new Intent();
                    // The returned id lets the caller look the exercise up again;
                    // SelectExerciseActivity uses it to expand that exercise's body part.
                    data.putExtra("id", this.exercise.id);
                    setResult(RESULT_OK, data);
                    finish();
                })
                .setNegativeButton(getString(android.R.string.cancel), (dialog, which) -> {
                })
                .setNeutralButton(getString(R.string.do_not_save), (dialog, which) -> {
                    // Discarding restores the snapshot and reports RESULT_CANCELED, so the caller
                    // rebuilds nothing.
                    this.exercise.read(originalJson);
                    setResult(RESULT_CANCELED);
                    finish();
                })
                .show();
    }

    /**
     * Keeps raw equipment keys as items while displaying ExerciseRepository.equipmentName for
     * each, both in the closed spinner and in its drop-down.
     */
    public static final class EquipmentAdapter extends ArrayAdapter<String> {
        public EquipmentAdapter(Context context, int resource, String[] items) {
            super(context, resource, items);
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            View view = super.getDropDownView(position, convertView, parent);
            ((TextView) view).setText(ExerciseRepository.equipmentName(getItem(position)));
            return view;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = super.getView(position, convertView, parent);
            ((TextView) view).setText(ExerciseRepository.equipmentName(getItem(position)));
            return view;
        }
    }

    /**
     * Items are bare numbers; each row shows them as "x 1" or "x 2", formatted with
     * FormatUtils.locale on the shared item_spinner layout.
     */
    public static final class MultiplierAdapter extends ArrayAdapter<String> {
        public MultiplierAdapter(Context context, String[] items) {
            super(context, R.layout.item_spinner, items);
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            View view = super.getDropDownView(position, convertView, parent);
            ((TextView) view).setText(String.format(FormatUtils.locale, "%s %s", "x", getItem(position)));
            return view;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = super.getView(position, convertView, parent);
            ((TextView) view).setText(String.format(FormatUtils.locale, "%s %s", "x", getItem(position)));
            return view;
        }
    }
}
