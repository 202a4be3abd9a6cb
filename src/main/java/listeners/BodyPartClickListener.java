/*
 * Flips one group's expanded flag on a tap and asks the adapter to redraw that group's row; the
 * adapter, group and holder are captured when the listener is made.
 */
package listeners;

import android.view.View;

import com.talvenix.weightslib.activities.SelectExerciseActivity;

/**
 * Expands or collapses one body-part group of the exercise list.
 */
public final class BodyPartClickListener implements View.OnClickListener {
    public final SelectExerciseActivity.BodyPartAdapter adapter;
    public final SelectExerciseActivity.BodyPartGroup group;
    public final SelectExerciseActivity.BodyPartAdapter.BodyPartViewHolder holder;

    public BodyPartClickListener(SelectExerciseActivity.BodyPartAdapter adapter, SelectExerciseActivity.BodyPartGroup group, SelectExerciseActivity.BodyPartAdapter.BodyPartViewHolder holder) {
        this.adapter = adapter;
        this.group = group;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        group.expanded = !group.expanded;
        // The position is read from the holder at tap time rather than kept, because the row may
        // have moved since it was bound.
        adapter.notifyItemChanged(holder.getAdapterPosition());
    }
}
