/*
 * Deletes the block behind a clicked day row, bumps the workout's syncCounter and tells the
 * PlanView adapter which rows were removed or moved.
 */
package app.adapters;

import android.view.View;

import workout.Workout;

public final class RemoveDayListener implements View.OnClickListener {
    public final PlanView adapter;
    public final PlanView.BlockHolder holder;

    public RemoveDayListener(PlanView planView, PlanView.BlockHolder blockHolder) {
        this.adapter = planView;
        this.holder = blockHolder;
    }

    @Override
    public final void onClick(View view) {
        PlanView planView = this.adapter;
        int adapterPosition = this.holder.getAdapterPosition();
        Workout workout = planView.workout;
        // Adapter positions are shifted by one relative to the block list.
        workout.blocks.remove(adapterPosition - 1);
        workout.syncCounter++;
        planView.notifyItemRemoved(adapterPosition);
        // The count is the number of blocks that followed the removed one: with 3 blocks, clicking
        // position 2 removes index 1 and leaves 2 blocks, so 1 row from position 2 rebinds.
        planView.notifyItemRangeChanged(adapterPosition, workout.blocks.size() - (adapterPosition - 1));
    }
}
