package app.adapters;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import workout.Workout;

/**
 * One class serves three actions. 0 adds a day (PlanView), 1 adds a superset (ElementAdapter), and
 * anything else edits a set weight (ExerciseAdapter). The adapter and holder must match the action
 * or the casts throw ClassCastException.
 */
public final class ActionClickListener implements View.OnClickListener {
    public final int action;
    public final RecyclerView.Adapter adapter;
    public final RecyclerView.ViewHolder holder;

    public ActionClickListener(RecyclerView.Adapter adapter, RecyclerView.ViewHolder viewHolder, int action) {
        this.action = action;
        this.adapter = adapter;
        this.holder = viewHolder;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                // Add a new day block and expand it.
                PlanView planView = (PlanView) this.adapter;
                Workout workout = planView.workout;
                workout.blocks.add(workout.new Block());
                workout.syncCounter++;
                // The new block is always last, and it opens expanded.
                workout.blockAt(workout.blocks.size() - 1).expanded = true;
                // Below 7 blocks, a row is inserted at the clicked add row, pushing that row down.
                // At 7, the clicked row is rebound in place instead.
                if (workout.blocks.size() < 7) {
                    planView.notifyItemInserted(this.holder.getAdapterPosition());
                    return;
                } else {
                    planView.notifyItemChanged(this.holder.getAdapterPosition());
                    return;
                }
            case 1:
                // Add a new superset to the block.
                PlanView.ElementAdapter elementAdapter = (PlanView.ElementAdapter) this.adapter;
                PlanView.SupersetHolder supersetHolder = (PlanView.SupersetHolder) this.holder;
                Workout.Block block = elementAdapter.block;
                Workout.Superset superset = new Workout.Superset();
                // A new superset starts at 1 rep.
                superset.reps = 1;
                block.elements.add(superset);
                block.workout.syncCounter++;
                elementAdapter.notifyItemInserted(supersetHolder.getAdapterPosition());
                return;
            default:
                // Edit the weight of the clicked set.
                PlanView.ExerciseAdapter exerciseAdapter = (PlanView.ExerciseAdapter) this.adapter;
                PlanView.ExerciseAdapter.ExerciseHolder exerciseHolder = (PlanView.ExerciseAdapter.ExerciseHolder) this.holder;
                Workout.Block block2 = exerciseAdapter.block;
                // The holder's position is the set index. The current percentage is read first and
                // handed to editWeight with the block's set count.
                int weightPercent = block2.weightPercentAt(exerciseAdapter.exerciseIndex, exerciseHolder.getAdapterPosition());
                exerciseAdapter.planView.editWeight(block2.setCount, exerciseAdapter.exerciseIndex, exerciseHolder.getAdapterPosition(), weightPercent);
                return;
        }
    }
}
