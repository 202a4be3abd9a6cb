/*
 * Shows two editable settings of one Workout as picker rows: row 0 is the rest between sets and
 * row 1 is the rest between exercises. Each picker starts at the stored value or at a default when
 * the value is unset. A change writes the field, increments syncCounter only when the value really
 * differs, and sends the "com.talvenix.barbell.plan.updated" local broadcast. A new listener is
 * attached on every bind, so a reused holder always edits the field of the row it currently shows.
 */
package app.adapters;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvenix.barbell.Program;
import com.talvenix.barbell.R;
import com.talvenix.barbell.ui.HorizontalPicker;

import workout.Workout;

public final class PlanSettingsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Edited in place: the picker listeners write pause and rest directly into this object.
     */
    public final Workout workout;

    public static final class SettingsViewHolder extends RecyclerView.ViewHolder {
        public final TextView title;
        public final HorizontalPicker picker;

        public SettingsViewHolder(View view) {
            super(view);
            this.title = (TextView) view.findViewById(R.id.title);
            this.picker = (HorizontalPicker) view.findViewById(R.id.picker);
        }
    }

    public PlanSettingsAdapter(Workout workout) {
        this.workout = workout;
    }

    @Override
    public final int getItemCount() {
        // The row count is fixed at two, and positions other than 0 and 1 bind nothing.
        return 2;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        SettingsViewHolder settingsViewHolder = (SettingsViewHolder) viewHolder;
        if (i != 0) {
            if (i != 1) {
                return;
            }
            // Row 1: rest between exercises, 120 s when not set
            TextView textView = settingsViewHolder.title;
            HorizontalPicker horizontalPicker = settingsViewHolder.picker;
            textView.setText(R.string.rest_between_exercises);
            int rest = workout.rest;
            // An unset rest (-1) displays as 120, and a picked 0 as 0.
            horizontalPicker.setValue(rest == -1 ? 120 : rest);
            // The range is 0 to 300 in steps of 30, giving 0, 30, …, 300, so the default of 120
            // sits on the step grid.
            horizontalPicker.setMin(0);
            horizontalPicker.setMax(300);
            horizontalPicker.setStep(30);
            horizontalPicker.setListener(new HorizontalPicker.OnValueChangedListener() {
                @Override
                public final void onValueChanged(int value) {
                    // The broadcast below is sent even when the value is unchanged, but
                    // syncCounter moves only on a real change.
                    if (workout.rest != value) {
                        workout.rest = value;
                        workout.syncCounter++;
                    }
                    Program.sendLocalBroadcast(new Intent("com.talvenix.barbell.plan.updated"));
                }
            });
            return;
        }
        // Row 0: rest between sets, 60 s when not set
        TextView textView2 = settingsViewHolder.title;
        HorizontalPicker horizontalPicker2 = settingsViewHolder.picker;
        textView2.setText(R.string.rest_between_sets);
        int pause = workout.pause;
        // A pause of 0 counts as unset and shows 60. With a minimum of 15 and a step of 15, the
        // picker offers 15, 30, …, 300 and can never pick 0.
        horizontalPicker2.setValue(pause == 0 ? 60 : pause);
        horizontalPicker2.setMin(15);
        horizontalPicker2.setMax(300);
        horizontalPicker2.setStep(15);
        horizontalPicker2.setListener(new HorizontalPicker.OnValueChangedListener() {
            @Override
            public final void onValueChanged(int value) {
                if (workout.pause != value) {
                    workout.pause = value;
                    workout.syncCounter++;
                }
                Program.sendLocalBroadcast(new Intent("com.talvenix.barbell.plan.updated"));
            }
        });
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Both settings rows share the item_plan_edit_settings layout whatever the view type.
        return new SettingsViewHolder(android.view.LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_plan_edit_settings, viewGroup, false));
    }
}
