/*
 * Schedule settings screen built in code rather than from XML. onCreatePreferences calls
 * updateData, which creates a fresh preference screen and fills it with seven
 * ScheduleItemPreference entries indexed 0 to 6. On API 33 and above, onCreate also requests the
 * notification permission if it is not granted.
 */
package com.talvenix.sportsprofile.fragments.settings;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;
import androidx.preference.PreferenceScreen;

import com.talvenix.sportsprofile.ui.ScheduleItemPreference;

public class SettingsScheduleFragment extends PreferenceFragmentCompat {

    private void updateData() {
        PreferenceManager manager = getPreferenceManager();
        FragmentActivity activity = getActivity();
        PreferenceScreen preferenceScreen = manager.createPreferenceScreen(activity);
        // A new screen is set each time, so calling updateData again replaces the whole screen
        // instead of appending duplicate items.
        setPreferenceScreen(preferenceScreen);

        // Each ScheduleItemPreference receives its index, 0 through 6, as its position.
        for (int i = 0; i < 7; i++) {
            Preference pref = new ScheduleItemPreference(getActivity(), i);
            preferenceScreen.addPreference(pref);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (Build.VERSION.SDK_INT >= 33) {
            if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                getActivity().requestPermissions(new String[]{Manifest.permission.POST_NOTIFICATIONS}, 0);
            }
        }
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        updateData();
    }

}
