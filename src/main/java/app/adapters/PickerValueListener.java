/*
 * Writes a picker value into an ExerciseAdapter's block as the rep at the holder's current
 * position for the adapter's exercise, then redraws that row.
 */
package app.adapters;

import com.talvenix.barbell.ui.HorizontalPicker;

public final class PickerValueListener implements HorizontalPicker.OnValueChangedListener {
    public final Object target;
    public final Object item;

    public PickerValueListener(Object adapter, Object viewHolder) {
        this.target = adapter;
        this.item = viewHolder;
    }

    @Override
    public void onValueChanged(int value) {
        // Both fields are untyped, so these casts throw ClassCastException unless an
        // ExerciseAdapter and its ExerciseHolder were passed in.
        PlanView.ExerciseAdapter adapter = (PlanView.ExerciseAdapter) this.target;
        PlanView.ExerciseAdapter.ExerciseHolder holder = (PlanView.ExerciseAdapter.ExerciseHolder) this.item;
        adapter.block.setRepAt(adapter.exerciseIndex, holder.getAdapterPosition(), value);
        adapter.notifyItemChanged(holder.getAdapterPosition());
    }
}
