/*
 * Cloud-sync settings screen with a delete-account action. Tapping the delete entry opens a
 * confirmation dialog. Confirming calls the deleteAccount cloud function when the user is
 * activated. DispatchContinuation kind 0 then returns control on the UI thread to
 * finishDeleteAccount, which turns sync off, disables the delete entry and logs the user out.
 * Between onCreate and onDestroy the fragment listens to the default shared preferences, so the
 * delete entry's enabled state follows the sync flag.
 */
package com.talvenix.sportsprofile.fragments.settings;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;
import androidx.collection.ArrayMap;
import androidx.preference.CheckBoxPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;

import com.talvenix.barbell.R;
import com.parse.ParseCloud;
import com.parse.ParseUser;
import bolts.Task;

import settings.Settings2;

import cloud.AccountDeleteContinuation;
import cloud.ActivationChecker;

import util.FormatUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SettingsCloudFragment extends PreferenceFragmentCompat implements SharedPreferences.OnSharedPreferenceChangeListener {

    CheckBoxPreference syncData;
    Preference deleteAccount;

    /**
     * When the user is not activated, the chain starts from an already completed false task and
     * skips the cloud call. onSuccessTask runs only after success, so a failed cloud call or a
     * failed AccountDeleteContinuation stops the chain before local sync is turned off.
     */
    private void deleteAccount() {
        Log.d("# Cloud", "deleteAccount");
        (!ActivationChecker.isActivated()
                ? Task.forResult(false)
                : ParseCloud.callFunctionInBackground("deleteAccount", new ArrayMap<>())
                .onSuccessTask(new AccountDeleteContinuation())).onSuccessTask(new DispatchContinuation(0, this), Task.UI_THREAD_EXECUTOR);
    }

    // Negative button of the delete confirmation: only closes the dialog.
    public static void onCancelDelete(DialogInterface dialog, int which) {
    }

    /**
     * Static entry point that DispatchContinuation kind 0 uses to reach the private
     * finishDeleteAccount.
     */
    public static Task continueDeleteAccount(SettingsCloudFragment fragment, Task task) {
        return fragment.finishDeleteAccount(task);
    }

    /**
     * Runs on the UI thread, which the checkbox and preference updates need. Sync is switched off
     * in settings and in the UI before the activation check, so both paths do it. Only an
     * activated user is logged out, and the returned task completes when logout does.
     */
    private Task finishDeleteAccount(Task task) {
        Settings2.setBoolean("pref_sync_cloud", false);
        syncData.setChecked(false);
        deleteAccount.setEnabled(false);
        if (!ActivationChecker.isActivated()) {
            return  Task.forResult(null);
        }
        return ParseUser.logOutInBackground();
    }

    /**
     * Yes starts deleteAccount, and No only closes the dialog through DeleteAccountCancelListener.
     */
    private void onDeleteAccount() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.delete_account_title);
        builder.setMessage(R.string.delete_account_confirmation);
        builder.setPositiveButton(android.R.string.yes, (di, i) -> deleteAccount());
        builder.setNegativeButton(android.R.string.no, new DeleteAccountCancelListener());
        builder.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here is paired with the unregister call in onDestroy, so changes are heard
        // for the fragment's whole life.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(Settings2.context);
        prefs.registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        addPreferencesFromResource(R.xml.settings_cloud);

        syncData = findPreference("pref_sync_cloud");

        // A stored last_sync_time of 0 means no sync has happened, and the summary from the XML
        // stays. Any other value is a millisecond timestamp, shown with the pattern dd MMMM, HH:mm
        // in the app locale.
        if (ActivationChecker.prefs.getLong("last_sync_time", 0) != 0) {
            SimpleDateFormat sdf = new SimpleDateFormat("dd MMMM, HH:mm", FormatUtils.locale);
            syncData.setSummary(sdf.format(new Date(ActivationChecker.prefs.getLong("last_sync_time", 0))));
        }

        deleteAccount = findPreference("dummy_remove_account");
        // Delete is enabled only when sync is on (true when unset) and the user is activated.
        // onSharedPreferenceChanged repeats the same rule.
        deleteAccount.setEnabled(Settings2.getBoolean("pref_sync_cloud", true) && ActivationChecker.isActivated());
        deleteAccount.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                onDeleteAccount();
                // Returning false leaves the click unconsumed after the dialog has been shown.
                return false;
            }
        });
    }

    @Override
    public void onDestroy() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(Settings2.context);
        prefs.unregisterOnSharedPreferenceChangeListener(this);
        super.onDestroy();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        // Only the sync flag affects the delete entry, and it is recomputed with the same rule as
        // in onCreatePreferences.
        if (key.equals("pref_sync_cloud")) {
            deleteAccount.setEnabled(Settings2.getBoolean("pref_sync_cloud", true) && ActivationChecker.isActivated());
        }
    }
}
