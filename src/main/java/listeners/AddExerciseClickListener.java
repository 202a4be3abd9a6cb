package listeners;

import android.view.View;

import com.talvenix.weightslib.activities.SelectExerciseActivity;

/**
 * The add row of the exercise list: opens the editor for a new custom exercise.
 */
public final class AddExerciseClickListener implements View.OnClickListener {
    public final SelectExerciseActivity.BodyPartAdapter adapter;

    public AddExerciseClickListener(SelectExerciseActivity.BodyPartAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        SelectExerciseActivity.startEditor(adapter.listener.activity, null);
    }
}
