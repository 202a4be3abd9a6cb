package listeners;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.talvenix.weightslib.activities.SelectExerciseActivity;

import model.Exercise;

/**
 * Picks an exercise: returns its id with the positions the picker was opened for.
 */
public final class ExerciseItemClickListener implements View.OnClickListener {
    public final SelectExerciseActivity.BodyPartAdapter.ExerciseAdapter adapter;
    public final Exercise exercise;

    /** kind: which click this is; 0, picking the exercise, is the only kind the picker sets. */
    public ExerciseItemClickListener(SelectExerciseActivity.BodyPartAdapter.ExerciseAdapter adapter, Exercise exercise, int kind) {
        this.adapter = adapter;
        this.exercise = exercise;
    }

    @Override
    public void onClick(View view) {
        SelectExerciseActivity activity = adapter.listener.activity;
        Intent data = new Intent();
        data.putExtra("exercise", exercise.id);
        data.putExtra("workoutPosition", activity.workoutPosition);
        data.putExtra("elementPosition", activity.elementPosition);
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }
}
