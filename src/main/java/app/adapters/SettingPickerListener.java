/*
 * Stores a picker value as the rep at the holder's position for the owner's exercise in the
 * owner's block, then asks the owner to redraw that row.
 */
package app.adapters;

import com.talvenix.barbell.ui.HorizontalPicker;

public final class SettingPickerListener implements HorizontalPicker.OnValueChangedListener {
    public final PlanView.ExerciseAdapter owner;
    public final PlanView.ExerciseAdapter.ExerciseHolder viewHolder;

    public SettingPickerListener(PlanView.ExerciseAdapter exerciseAdapter, PlanView.ExerciseAdapter.ExerciseHolder exerciseHolder) {
        this.owner = exerciseAdapter;
        this.viewHolder = exerciseHolder;
    }

    @Override
    public final void onValueChanged(int i) {
        // The position is read on each change rather than captured, so the row the holder
        // currently shows is updated.
        this.owner.block.setRepAt(this.owner.exerciseIndex, this.viewHolder.getAdapterPosition(), i);
        this.owner.notifyItemChanged(this.viewHolder.getAdapterPosition());
    }
}
