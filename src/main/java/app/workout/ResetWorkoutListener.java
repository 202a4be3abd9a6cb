/*
 * Restores an edited workout to its built-in default. It finds the default workout with the same
 * id, copies the title, image, pause, rest and blocks, raises syncCounter, and saves. If no
 * default has that id, nothing is changed or saved, but the adapter is still refreshed.
 */
package app.workout;

import android.content.DialogInterface;
import android.text.TextUtils;

import workout.Workout;
import workout.WorkoutPrefs;
import data.WeightFormatter;

import java.util.ArrayList;

public final class ResetWorkoutListener implements DialogInterface.OnClickListener {
	public final WorkoutEditFragment fragment;

	public ResetWorkoutListener(WorkoutEditFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		WorkoutEditFragment fragment = this.fragment;
		Workout workout = fragment.workout;

		Workout w = null;
		ArrayList workouts = WeightFormatter.getDefaultWorkouts();
		for (Object o : workouts) {
			Workout wo = (Workout) o;
			if (TextUtils.equals(wo.id, workout.id)) {
				w = wo;
				break;
			}
		}
		if (w != null) {
			workout.setTitle(w.title);
			workout.setImage(w.image);

			// An unset default (pause 0, rest -1) falls back to 60 and 120. The counter
			// only rises when a value actually changes.
			int p = w.pause == 0 ? 60 : w.pause;
			// For example, with a default pause of 0 and a current pause of 60, p is 60, so
			// nothing is written and the counter stays put.
			if (workout.pause != p) {
				workout.pause = p;
				++workout.syncCounter;
			}
			p = w.rest == -1 ? 120 : w.rest;
			if (workout.rest != p) {
				workout.rest = p;
				++workout.syncCounter;
			}
			// Blocks are always replaced and counted, so a reset always raises syncCounter by at
			// least one, even when nothing differs.
			workout.blocks = w.blocks;
			++workout.syncCounter;

			WorkoutPrefs.saveWorkout(workout);
		}

		fragment.adapter.notifyDataSetChanged();
	}
}
