/*
 * Flips the expanded flag of the block this listener was built with, then asks the PlanView
 * adapter to rebind the holder's current row, so each click opens or collapses that day.
 */
package app.adapters;

import android.view.View;

import workout.Workout;

public final class DayToggleListener implements View.OnClickListener {
    public final PlanView adapter;
    public final PlanView.BlockHolder holder;
    public final Workout.Block day;

    public DayToggleListener(PlanView planView, Workout.Block block, PlanView.BlockHolder blockHolder) {
        this.adapter = planView;
        this.day = block;
        this.holder = blockHolder;
    }

    @Override
    public final void onClick(View view) {
        PlanView adapter = this.adapter;
        this.day.expanded ^= true;
        adapter.notifyItemChanged(this.holder.getAdapterPosition());
    }
}
