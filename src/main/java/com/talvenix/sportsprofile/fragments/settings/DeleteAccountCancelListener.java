/*
 * Forwards each click on the negative button of the delete-account confirmation dialog to
 * SettingsCloudFragment.onCancelDelete, which does nothing.
 */
package com.talvenix.sportsprofile.fragments.settings;

import android.content.DialogInterface;

public final class DeleteAccountCancelListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        SettingsCloudFragment.onCancelDelete(dialogInterface, i);
    }
}
