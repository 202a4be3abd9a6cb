package app.adapters;

import com.talvenix.barbell.ui.HorizontalPicker;

public final class PickerValueListener implements HorizontalPicker.OnValueChangedListener {
    public final Object target;
    public final Object item;

    public PickerValueListener(Object planPickerAdapter, Object viewHolder) {
        this.target = planPickerAdapter;
        this.item = viewHolder;
    }

    @Override
    public void onValueChanged(int value) {
        PlanView.ExerciseAdapter planPickerAdapter = (PlanView.ExerciseAdapter) this.target;
        PlanView.ExerciseAdapter.ExerciseHolder planPickerHolder = (PlanView.ExerciseAdapter.ExerciseHolder) this.item;
        // The position is read when the value changes, not when the row is bound, so a moved row
        // still updates its own rep.
        planPickerAdapter.block.setRepAt(planPickerAdapter.exerciseIndex, planPickerHolder.getAdapterPosition(), value);
        planPickerAdapter.notifyItemChanged(planPickerHolder.getAdapterPosition());
    }
}
