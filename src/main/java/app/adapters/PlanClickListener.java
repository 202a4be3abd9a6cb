package app.adapters;

import android.view.View;

public final class PlanClickListener implements View.OnClickListener {
    public final PlanView.ElementAdapter binding;

    public PlanClickListener(PlanView.ElementAdapter planBinding) {
        this.binding = planBinding;
    }

    @Override
    public final void onClick(View view) {
        final PlanView.ElementAdapter planBinding = this.binding;
        // The binding is read at click time, so the click uses the day of the item currently
        // bound.
        planBinding.planView.buildWorkoutDay(planBinding.item.day, -1);
    }
}
