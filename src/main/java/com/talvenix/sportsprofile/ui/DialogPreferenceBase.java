/*
 * Base preference whose dialog content is handled by subclasses through two hooks. bindDialogView
 * receives the inflated dialog layout, and commitChanges receives whether the dialog closed with
 * the positive button; both do nothing here. showDialog opens a PreferenceDialog tied to this
 * preference by its key and to the settings fragment as its target. That dialog forwards its bind
 * and close events to the hooks.
 */
package com.talvenix.sportsprofile.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.DialogPreference;
import androidx.preference.PreferenceDialogFragmentCompat;

import com.talvenix.sportsprofile.fragments.settings.SettingsUserFragment;

public class DialogPreferenceBase extends DialogPreference {
    public DialogPreferenceBase(Context context) {
        super(context);
    }

    public DialogPreferenceBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DialogPreferenceBase(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public DialogPreferenceBase(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void bindDialogView(View view) {

    }

    public void commitChanges(boolean positiveResult) {

    }

    public final void showDialog(SettingsUserFragment settingsUserFragment) {
        PreferenceDialog dialog = new PreferenceDialog();
        Bundle arguments = new Bundle(1);
        // PreferenceDialogFragmentCompat reads the preference key from the "key" argument.
        // getPreference() resolves that key through the target fragment, so both must be set
        // before show.
        arguments.putString("key", getKey());
        dialog.setArguments(arguments);
        dialog.setTargetFragment(settingsUserFragment, 0);
        dialog.show(settingsUserFragment.getParentFragmentManager(), "");
    }

    public static class PreferenceDialog extends PreferenceDialogFragmentCompat {
        @Override
        public final void onPrepareDialogBuilder(AlertDialog.Builder builder) {
            ((DialogPreferenceBase) getPreference()).getClass();
            ((DialogPreferenceBase) getPreference()).getClass();
        }

        @Override
        public final Dialog onCreateDialog(Bundle savedInstanceState) {
            Dialog dialog = super.onCreateDialog(savedInstanceState);
            ((DialogPreferenceBase) getPreference()).getClass();
            // Clears any show listener left on the dialog built by the superclass.
            dialog.setOnShowListener(null);
            return dialog;
        }

        @Override
        public final void onBindDialogView(View view) {
            // The superclass binds the standard message view first; the subclass then reads its
            // own widgets from the same view.
            super.onBindDialogView(view);
            ((DialogPreferenceBase) getPreference()).bindDialogView(view);
        }

        @Override
        public final void onClick(DialogInterface dialog, int which) {
            // The superclass records which button was pressed; onDialogClosed only gets true for
            // the positive button, so this call must stay.
            super.onClick(dialog, which);
            ((DialogPreferenceBase) getPreference()).getClass();
        }

        /**
         * Runs on every dismissal, including cancel and back, with positiveResult false in those
         * cases.
         */
        @Override
        public final void onDialogClosed(boolean positiveResult) {
            ((DialogPreferenceBase) getPreference()).commitChanges(positiveResult);
        }
    }
}
