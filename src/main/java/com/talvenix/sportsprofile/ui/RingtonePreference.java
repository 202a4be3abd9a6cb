/*
 * Stores a ringtone URI as a string preference. The constructor reads the ringtone type and the
 * show-default and show-silent flags from styled attributes, defaulting to TYPE_RINGTONE and true.
 * These are public fields for the code that builds the picker request. onActivityResult handles
 * the picker's result, and the default value is persisted only when there is no stored value to
 * restore.
 */
package com.talvenix.sportsprofile.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.media.RingtoneManager;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.preference.Preference;

import app.Theme;

public class RingtonePreference extends Preference implements ActivityResultCallback<ActivityResult> {

    public final int ringtoneType;
    public final boolean showDefault;
    public final boolean showSilent;

    public RingtonePreference(Context context, AttributeSet attrs) throws Exception {
        super(context, attrs);
        try (TypedArray a = context.obtainStyledAttributes(attrs, Theme.RINGTONE_PREFERENCE)) {
            // Attribute indices 0 to 2 must follow the order of Theme.RINGTONE_PREFERENCE.
            ringtoneType = a.getInt(0, RingtoneManager.TYPE_RINGTONE);
            showDefault = a.getBoolean(1, true);
            showSilent = a.getBoolean(2, true);
        }
    }

    @Override
    public final void onActivityResult(ActivityResult result) {
        // A cancelled picker, or one with no data, leaves the stored value as it was.
        if (result.getResultCode() == Activity.RESULT_OK) {
            Intent data = result.getData();
            if (data != null) {
                Uri uri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
                // A null picked URI means silent and is stored as an empty string; the change
                // listener can veto before anything is persisted.
                if (callChangeListener(uri != null ? uri.toString() : "")) {
                    persistString(uri != null ? uri.toString() : "");
                }
            }
        }
    }

    /** Public, so the notification settings can preselect the stored URI in the picker. */
    @Override
    public final String getPersistedString(String defaultReturnValue) {
        return super.getPersistedString(defaultReturnValue);
    }

    @Override
    public final Object onGetDefaultValue(TypedArray a, int index) {
        return a.getString(index);
    }

    @Override
    public final void onSetInitialValue(boolean restoreValue, Object defaultValue) {
        // With restoreValue false, a non-empty XML default is persisted after a round trip through
        // Uri.parse; an empty or null default stores nothing.
        if (!restoreValue) {
            String value = (String) defaultValue;
            if (!TextUtils.isEmpty(value)) {
                Uri uri = Uri.parse(value);
                persistString(uri != null ? uri.toString() : "");
            }
        }
    }
}
