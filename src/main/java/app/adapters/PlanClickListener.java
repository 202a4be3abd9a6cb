package app.adapters;

import android.view.View;

public final class PlanClickListener implements View.OnClickListener {
    public final PlanView.ElementAdapter adapter;

    public PlanClickListener(PlanView.ElementAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
        // The item is read at click time, so the click uses the day of the item currently
        // bound.
        this.adapter.planView.buildWorkoutDay(this.adapter.item.day, -1);
    }
}
