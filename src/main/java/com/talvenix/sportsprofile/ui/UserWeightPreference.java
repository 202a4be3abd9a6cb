/*
 * Edits the user's weight in a dialog with a kg/lb toggle, a whole-number picker and a tenths
 * picker. weightKg holds the working value in kilograms. bindDialogView seeds it from Settings2
 * (70 when zero) along with the unit. updatePickers splits weightKg into whole units and tenths of
 * the current unit, and picker changes rebuild it through updateWeight. Switching units keeps
 * weightKg, so the shown value converts. commitChanges saves the unit and kilograms only on a
 * positive close, and the listener also receives kilograms.
 */
package com.talvenix.sportsprofile.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.talvenix.barbell.R;

import settings.Settings2;
import util.Preferences;

public class UserWeightPreference extends DialogPreferenceBase {
    public RadioGroup unitsGroup;
    public NumberPicker primaryPicker;
    public NumberPicker secondaryPicker;
    public TextView unitsLabel;

    public String units;
    public float weightKg;

    public UserWeightPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDialogLayoutResource(R.layout.pref_fragment_user_weight);
        setDialogTitle(getContext().getString(R.string.pref_title_weight));
        setPositiveButtonText(getContext().getString(android.R.string.ok));
        setNegativeButtonText(getContext().getString(android.R.string.cancel));
        setDialogIcon(null);
    }

    public static void updateWeight(UserWeightPreference prefs) {
        float value = (float) prefs.primaryPicker.getValue();
        // Joins the whole and tenths pickers, so 154 and 3 give 154.3.
        value += (float) prefs.secondaryPicker.getValue() / 10f;
        prefs.weightKg = value;
        if ("lb".equals(prefs.units)) {
            // Converts pounds to kg with the exact pound factor; 154.3 lb is about 69.99 kg.
            prefs.weightKg *= 0.45359236f;
        }
    }

    @Override
    public final void bindDialogView(View view) {
        units = Settings2.getWeightUnit();
        weightKg = Settings2.getWeight();
        // A stored weight of exactly zero counts as unset.
        if (weightKg == 0) {
            weightKg = 70;
        }
        unitsGroup = (RadioGroup) view.findViewById(R.id.units);

        RadioButton button1 = (RadioButton) view.findViewById(R.id.units1);
        RadioButton button2 = (RadioButton) view.findViewById(R.id.units2);
        primaryPicker = (NumberPicker) view.findViewById(R.id.picker1);
        secondaryPicker = (NumberPicker) view.findViewById(R.id.picker2);
        unitsLabel = (TextView) view.findViewById(R.id.unitsLabel);

        button1.setText(R.string.pref_weight_units_kilograms);
        button2.setText(R.string.pref_weight_units_pounds);

        unitsGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public final void onCheckedChanged(RadioGroup group, int checkedId) {
                int selectedId = group.getCheckedRadioButtonId();
                if (selectedId == R.id.units1)
                    units = "kg";
                else if (selectedId == R.id.units2)
                    units = "lb";
                // Redraws the pickers from weightKg in the new unit.
                updatePickers();
            }
        });

        primaryPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            public final void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateWeight(UserWeightPreference.this);
            }
        });

        secondaryPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            public final void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateWeight(UserWeightPreference.this);
            }
        });

        // Initial sync, which also checks the radio button for the stored unit.
        updatePickers();
    }

    @Override
    public final void commitChanges(boolean positiveResult) {
        if (positiveResult) {
            Preferences.put("weightUnits", units);
            // Stores the unrounded kilograms, not the tenths shown in the pickers.
            Preferences.put("weight", weightKg);
            OnPreferenceChangeListener listener = getOnPreferenceChangeListener();
            if (listener != null) {
                listener.onPreferenceChange(this, weightKg);
            }
        }
    }

    public final void updatePickers() {
        boolean imperial = "lb".equals(units);
        if (imperial) {
            // 70 kg / 0.45359236 is about 154.32 lb, so tenths is 1543, shown as 154 and 3.
            float weight = weightKg / 0.45359236f;
            // Rounded to tenths first, so 69.99 shows as 70.0 rather than 69 and 10 tenths.
            int tenths = Math.round(weight * 10f);
            unitsGroup.check(R.id.units2);
            primaryPicker.setMinValue(1);
            // The pound range is 1 to 1000 whole pounds.
            primaryPicker.setMaxValue(1000);
            primaryPicker.setValue(tenths / 10);
            secondaryPicker.setMinValue(0);
            secondaryPicker.setMaxValue(9);
            secondaryPicker.setValue(tenths % 10);
            unitsLabel.setText(R.string.units_lb);
        } else {
            // 70 kg gives 700 tenths, shown as 70 and 0.
            int tenths = Math.round(weightKg * 10f);
            unitsGroup.check(R.id.units1);
            primaryPicker.setMinValue(1);
            // The kilogram range is 1–450 whole kg plus 0–9 tenths.
            primaryPicker.setMaxValue(450);
            primaryPicker.setValue(tenths / 10);
            secondaryPicker.setMinValue(0);
            secondaryPicker.setMaxValue(9);
            secondaryPicker.setValue(tenths % 10);
            unitsLabel.setText(R.string.units_kg);
        }
    }
}
