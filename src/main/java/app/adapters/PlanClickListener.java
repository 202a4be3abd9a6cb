package app.adapters;

import android.view.View;

public final class PlanClickListener implements View.OnClickListener {
    public final PlanView.PlanBinding binding;

    public PlanClickListener(PlanView.PlanBinding planBinding) {
        this.binding = planBinding;
    }

    @Override
    public final void onClick(View view) {
        final PlanView.PlanBinding planBinding = this.binding;
        // The binding is read at click time, so the click uses the day of the item currently
        // bound.
        planBinding.planView.buildWorkoutDay(planBinding.item.day, -1);
    }
}
