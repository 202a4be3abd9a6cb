/*
 * Notification settings screen whose ringtone entries show or hide depending on the melody and
 * default-ringtone switches. On API 33 and above, onCreate requests the notification permission.
 * Visibility and the ringtone summary are set in onCreatePreferences and recomputed in
 * onSharedPreferenceChanged for three related keys, while the fragment is registered on the
 * default shared preferences. Clicking the custom ringtone entry opens the system picker, and its
 * result goes to the RingtonePreference. onDestroy unregisters both the listener and the picker
 * launcher.
 */
package com.talvenix.sportsprofile.fragments.settings;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.activity.ComponentActivity;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;

import com.talvenix.barbell.R;
import com.talvenix.sportsprofile.ui.RingtonePreference;

import settings.Settings2;

public class SettingsNotificationFragment extends PreferenceFragmentCompat implements SharedPreferences.OnSharedPreferenceChangeListener {
    private RingtonePreference ringtonePreference;
    /**
     * Null until the first ringtone click, then replaced on each later click. onDestroy checks it
     * for null before unregistering.
     */
    private ActivityResultLauncher<Intent> ringtonePicker;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // POST_NOTIFICATIONS is a runtime permission only from API 33. The request goes through
        // the activity with request code 0, and this fragment does not read the result.
        if (Build.VERSION.SDK_INT >= 33) {
            if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                getActivity().requestPermissions(new String[]{Manifest.permission.POST_NOTIFICATIONS}, 0);
            }
        }

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(Settings2.context);
        prefs.registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        addPreferencesFromResource(R.xml.settings_notification);

        Preference pref = findPreference("pref_ringtone_default");
        // The default-ringtone switch is shown only while melody notifications are on (true when
        // unset).
        pref.setVisible(Settings2.getBoolean("pref_notify_melody", true));

        ringtonePreference = findPreference("pref_ringtone");
        // The custom picker entry is shown only when melodies are on and the default ringtone is
        // off. For example, melody on with default off shows it, while melody off hides both
        // entries.
        ringtonePreference.setVisible(Settings2.getBoolean("pref_notify_melody", true) && !Settings2.getBoolean("pref_ringtone_default", true));
        ringtonePreference.setSummary(getRingtoneName());
        ringtonePreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                onRingtoneClicked();
                // Returning true marks the click as handled by the picker launch.
                return true;
            }
        });
    }

    @Override
    public void onDestroy() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(Settings2.context);
        prefs.unregisterOnSharedPreferenceChangeListener(this);
        if (ringtonePicker != null) {
            ringtonePicker.unregister();
        }
        super.onDestroy();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        // The key can be null, so the method returns before the equals checks.
        if (key == null)
            return;
        // pref_ringtone is included so that a newly picked ringtone refreshes the summary as well
        // as the visibility.
        if (key.equals("pref_ringtone") || key.equals("pref_ringtone_default") || key.equals("pref_notify_melody")) {
            Preference pref = findPreference("pref_ringtone_default");
            pref.setVisible(Settings2.getBoolean("pref_notify_melody", true));

            ringtonePreference.setVisible(Settings2.getBoolean("pref_notify_melody", true) && !Settings2.getBoolean("pref_ringtone_default", true));
            ringtonePreference.setSummary(getRingtoneName());
        }
    }

    /**
     * Returns null when RingtoneManager cannot resolve the stored URI, and setSummary(null) then
     * clears the summary.
     */
    private String getRingtoneName() {
        Ringtone ringtone = RingtoneManager.getRingtone(getActivity(), Settings2.getRingtoneUri());
        if (ringtone != null) {
            return ringtone.getTitle(Settings2.context);
        } else
            return null;
    }

    private void onRingtoneClicked() {
        ComponentActivity activity = getActivity();
        // The picker options come from the RingtonePreference's own fields, so the system dialog
        // matches that preference's setup.
        boolean showDefault = ringtonePreference.showDefault;
        int ringtoneType = ringtonePreference.ringtoneType;

        // Build the system ringtone picker request from the preference's settings
        Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
        String existing = ringtonePreference.getPersistedString(null);
        // An empty or unset stored value passes a null existing URI instead of parsing an empty
        // string.
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, !TextUtils.isEmpty(existing) ? Uri.parse(existing) : null);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, ringtonePreference.getTitle());
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, ringtoneType);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, ringtonePreference.showSilent);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, showDefault);
        // A default URI is supplied only when the default item is shown. It is the device's
        // current default for this ringtone type.
        if (showDefault) {
            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_DEFAULT_URI,
                    RingtoneManager.getActualDefaultRingtoneUri(activity, ringtoneType));
        }

        // The picked result is delivered to ringtonePreference, which serves as the result
        // callback. It is registered on the activity's registry under a fixed key, and unregistered
        // in onDestroy.
        ringtonePicker = activity.getActivityResultRegistry().register(
                "com.talvenix.ringtone.picker",
                new ActivityResultContracts.StartActivityForResult(),
                ringtonePreference
        );
        // Starts the picker right after registering. Its result goes to ringtonePreference, not
        // back to this fragment.
        ringtonePicker.launch(intent);
    }
}
