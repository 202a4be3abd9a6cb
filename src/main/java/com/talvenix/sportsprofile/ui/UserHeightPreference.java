/*
 * Edits the user's height in a dialog with a cm/ft toggle and two number pickers. heightCm holds
 * the working value in centimetres. bindDialogView seeds it from Settings2 (metres times 100, or
 * 170 when zero) along with the stored unit. updatePickers turns heightCm into picker values for
 * the current unit, and picker changes turn them back through updateHeight. Switching units keeps
 * heightCm, so the shown value converts instead of resetting. commitChanges saves the unit and
 * height only on a positive close.
 */
package com.talvenix.sportsprofile.ui;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.talvenix.barbell.R;

import settings.Settings2;
import util.Preferences;

import java.lang.reflect.Field;
import java.util.Locale;

public class UserHeightPreference extends DialogPreferenceBase {
    public RadioGroup unitsGroup;
    public NumberPicker primaryPicker;
    public NumberPicker secondaryPicker;

    public String units;
    public float heightCm;

    public UserHeightPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDialogLayoutResource(R.layout.pref_fragment_user_height);
        setDialogTitle(getContext().getString(R.string.pref_title_height));
        setPositiveButtonText(getContext().getString(android.R.string.ok));
        setNegativeButtonText(getContext().getString(android.R.string.cancel));
        setDialogIcon(null);
    }

    public static void updateHeight(UserHeightPreference prefs) {
        // In cm mode the primary picker is whole centimetres and the inch picker is ignored.
        prefs.heightCm = prefs.primaryPicker.getValue();
        if ("ft".equals(prefs.units)) {
            // Converts total inches to cm; 5 ft 7 in is 67 in, or 170.18 cm.
            int inches = prefs.primaryPicker.getValue() * 12;
            inches += prefs.secondaryPicker.getValue();
            prefs.heightCm = inches * 2.54f;
        }
    }

    @Override
    public final void bindDialogView(View view) {
        units = Settings2.getHeightUnit();
        heightCm = Settings2.getHeight() * 100;
        // A stored height of exactly zero counts as unset.
        if (heightCm == 0) {
            heightCm = 170;
        }
        unitsGroup = (RadioGroup) view.findViewById(R.id.units);

        RadioButton button1 = (RadioButton) view.findViewById(R.id.units1);
        RadioButton button2 = (RadioButton) view.findViewById(R.id.units2);
        primaryPicker = (NumberPicker) view.findViewById(R.id.picker1);
        secondaryPicker = (NumberPicker) view.findViewById(R.id.picker2);

        button1.setText(R.string.pref_height_units_centimeters);
        button2.setText(R.string.pref_height_units_feet);

        unitsGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(RadioGroup group, int checkedId) {
                int selectedId = group.getCheckedRadioButtonId();
                if (selectedId == R.id.units1)
                    units = "cm";
                else if (selectedId == R.id.units2)
                    units = "ft";
                // Redraws the pickers from heightCm in the new unit, so 170 cm becomes 5 ft 7 in.
                updatePickers();
            }
        });

        primaryPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public final void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateHeight(UserHeightPreference.this);
            }
        });

        secondaryPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public final void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateHeight(UserHeightPreference.this);
            }
        });

        // Initial sync, which also checks the radio button for the stored unit.
        updatePickers();
    }

    @Override
    public final void commitChanges(boolean positiveResult) {
        if (positiveResult) {
            Preferences.put("heightUnits", units);
            // Saved in metres, for example 170.18 cm as 1.7018, while the listener receives
            // centimetres.
            Preferences.put("height", heightCm / 100);
            OnPreferenceChangeListener listener = getOnPreferenceChangeListener();
            if (listener != null) {
                listener.onPreferenceChange(this, heightCm);
            }
        }
    }

    public final void updatePickers() {
        boolean imperial = "ft".equals(units);
        Context context = getContext();
        if (imperial) {
            // Rounds to the nearest inch: 170 / 2.54 = 66.93, plus 0.5 gives 67, so 5 ft and 7 in.
            int inches = (int) (0.5f + heightCm / 2.54f);
            unitsGroup.check(R.id.units2);
            primaryPicker.setFormatter(new UnitFormatter(context.getString(R.string.units_ft)));
            removeInputFilter(primaryPicker);
            // Range is 1 to 8 feet and 0 to 11 inches; ranges are set before values so each value
            // fits.
            primaryPicker.setMinValue(1);
            primaryPicker.setMaxValue(8);
            primaryPicker.setValue(inches / 12);
            secondaryPicker.setFormatter(new UnitFormatter(context.getString(R.string.units_in)));
            removeInputFilter(secondaryPicker);
            secondaryPicker.setMinValue(0);
            secondaryPicker.setMaxValue(11);
            secondaryPicker.setValue(inches % 12);
            secondaryPicker.setVisibility(View.VISIBLE);
        } else {
            unitsGroup.check(R.id.units1);
            primaryPicker.setFormatter(new UnitFormatter(context.getString(R.string.units_cm)));
            removeInputFilter(primaryPicker);
            // Range is 30 to 272 cm.
            primaryPicker.setMinValue(30);
            primaryPicker.setMaxValue(272);
            // Shows whole centimetres, so 170.18 shows as 170. setValue does not call the
            // value-change listener, so heightCm keeps its exact value until the user moves a
            // picker.
            primaryPicker.setValue((int) heightCm);
            secondaryPicker.setVisibility(View.GONE);
        }
    }

    /**
     * Reaches the picker's private text field by reflection and clears its input filters. Any
     * failure, such as the field being absent, is ignored and the picker keeps its own filtering.
     */
    public static void removeInputFilter(NumberPicker picker) {
        try {
            Field f = NumberPicker.class.getDeclaredField("mInputText");
            f.setAccessible(true);
            EditText inputText = (EditText) f.get(picker);
            inputText.setFilters(new InputFilter[0]);
        } catch (Exception e) {
        }
    }

    public static final class UnitFormatter implements NumberPicker.Formatter {
        public final String suffix;

        public UnitFormatter(String suffix) {
            this.suffix = suffix;
        }

        @Override
        public final String format(int value) {
            // Locale.ENGLISH keeps ASCII digits, giving labels such as "170 cm".
            return String.format(Locale.ENGLISH, "%d %s", value, suffix);
        }
    }
}
