package app.adapters;

import com.talvenix.barbell.ui.HorizontalPicker;

import data.Repository;
import tasks.TaskRunner;

/**
 * One class serves two callbacks with untyped fields. Each callback casts them differently, so the
 * constructor arguments must match the interface that will be invoked.
 */
public final class PickerValueListener implements HorizontalPicker.OnValueChangedListener, TaskRunner.ItemSelectListener {
    public final Object target;
    public final Object item;

    public PickerValueListener(Object planPickerAdapter, Object viewHolder) {
        this.target = planPickerAdapter;
        this.item = viewHolder;
    }

    @Override
    public void onValueChanged(int value) {
        PlanView.PlanPickerAdapter planPickerAdapter = (PlanView.PlanPickerAdapter) this.target;
        PlanView.PlanPickerAdapter.PlanPickerHolder planPickerHolder = (PlanView.PlanPickerAdapter.PlanPickerHolder) this.item;
        // The position is read when the value changes, not when the row is bound, so a moved row
        // still updates its own rep.
        planPickerAdapter.block.setRepAt(planPickerAdapter.exerciseIndex, planPickerHolder.getAdapterPosition(), value);
        planPickerAdapter.notifyItemChanged(planPickerHolder.getAdapterPosition());
    }

    @Override
    public Object onSelect() {
        Repository repository = (Repository) this.target;
        Iterable items = (Iterable) this.item;
        // The return value carries nothing; callers get null.
        repository.store.saveAll(items);
        return null;
    }
}
