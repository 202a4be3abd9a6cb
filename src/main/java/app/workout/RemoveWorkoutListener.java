/*
 * On confirm, marks every stored workout that has the chosen id as removed, raises its sync
 * counter and saves the list. Then it drops the row at position from the fragment's list and
 * notifies the adapter. Matching is by id, so duplicates are all marked.
 */
package app.workout;

import android.content.DialogInterface;
import android.text.TextUtils;

import workout.Workout;
import workout.WorkoutPrefs;

import java.util.ArrayList;

public final class RemoveWorkoutListener implements DialogInterface.OnClickListener {
	public final WorkoutListFragment fragment;
	public final Workout workout;
	public final int position;

	public RemoveWorkoutListener(WorkoutListFragment fragment, Workout workout, int position) {
		this.fragment = fragment;
		this.workout = workout;
		this.position = position;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		String id = workout.id;
		// The stored list is read with getWorkouts(true), unlike the fragment's own list, which
		// uses false.
		final ArrayList workouts = WorkoutPrefs.getWorkouts(true);
		for (Object o : workouts) {
			Workout w = (Workout) o;
			// Mark as removed instead of deleting so the change can be synced
			if (TextUtils.equals(id, w.id)) {
				w.removed = true;
				w.syncCounter++;
			}
		}
		WorkoutPrefs.saveWorkouts(workouts);

		WorkoutListFragment fragment = this.fragment;
		// position was captured at the long press. It must still point at this workout's row when
		// the button is pressed.
		fragment.workouts.remove(position);
		fragment.adapter.notifyItemRemoved(position);
	}
}
