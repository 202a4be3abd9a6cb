/*
 * User profile settings that show height and weight with summaries converted to the chosen units.
 * Both custom preferences open their own dialogs through onDisplayPreferenceDialog. After a
 * change, the summary is rebuilt from Settings2, and for an activated user the preferences are
 * synced to the cloud.
 */
package com.talvenix.sportsprofile.fragments.settings;

import android.os.Bundle;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.talvenix.barbell.R;
import com.talvenix.sportsprofile.ui.UserHeightPreference;
import com.talvenix.sportsprofile.ui.UserWeightPreference;

import settings.Settings2;

import cloud.ActivationChecker;

import util.Preferences;

import java.util.Locale;

public class SettingsUserFragment extends PreferenceFragmentCompat implements Preference.OnPreferenceChangeListener {
    private UserHeightPreference heightPreference;
    private UserWeightPreference weightPreference;

    private String getHeightSummary() {
        // The stored height is multiplied by 100 to get centimetres. 0 means unset and shows the
        // undefined text.
        float heightCm = 100 * Settings2.getHeight();

        if (heightCm == 0)
            return getString(R.string.pref_undefined);

        // Any unit other than ft, including null, is shown as whole centimetres.
        if (!"ft".equals(Settings2.getHeightUnit()))
            return String.format(Locale.US, "%.0f %s", heightCm, getString(R.string.units_cm));

        // Rounds to the nearest whole inch, then splits the result into feet and inches. For
        // example, 180 cm / 2.54 + 0.5 = 71.37, which truncates to 71 in and is shown as 5 ft 11
        // in.
        int h_in = (int) (heightCm / 2.54f + 0.5f);
        return (h_in / 12) + " " + getString(R.string.units_ft) + " " + (h_in % 12) + " " + getString(R.string.units_in);
    }

    private String getWeightSummary() {
        float w_kg = Settings2.getWeight();

        if (w_kg == 0)
            return getString(R.string.pref_undefined);

        // Any unit other than lb is shown as kilograms with one decimal. 0.45359236 is kilograms
        // per pound, so 80 kg / 0.45359236 = 176.37, shown as 176.4 lb.
        if (!"lb".equals(Settings2.getWeightUnit()))
            return String.format(Locale.US, "%.1f %s", w_kg, getString(R.string.units_kg));

        float w_lb = w_kg / 0.45359236f;
        return String.format(Locale.US, "%.1f %s", w_lb, getString(R.string.units_lb));
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        addPreferencesFromResource(R.xml.settings_user);

        heightPreference = findPreference("dummy_key_height");
        heightPreference.setSummary(getHeightSummary());
        heightPreference.setOnPreferenceChangeListener(this);

        weightPreference = findPreference("dummy_key_weight");
        weightPreference.setSummary(getWeightSummary());
        weightPreference.setOnPreferenceChangeListener(this);
    }

    @Override
    public void onDisplayPreferenceDialog(Preference preference) {
        // The two custom preferences show their own dialogs, and any other preference falls back
        // to the framework's default dialog handling.
        if (preference == heightPreference) {
            heightPreference.showDialog(this);
            return;
        }

        if (preference == weightPreference) {
            weightPreference.showDialog(this);
            return;
        }

        super.onDisplayPreferenceDialog(preference);
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        try {
            switch (preference.getKey()) {
                case "dummy_key_height":
                    preference.setSummary(getHeightSummary());
                    break;

                case "dummy_key_weight":
                    preference.setSummary(getWeightSummary());
                    break;
            }

            if (ActivationChecker.isActivated()) {
                Preferences.syncToCloud();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }
}
