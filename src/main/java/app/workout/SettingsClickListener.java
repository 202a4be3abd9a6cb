/*
 * Dialog button handler that opens SettingsActivity straight at SettingsUserFragment, with the
 * preference header list hidden, from whichever activity Program reports as current.
 */
package app.workout;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceActivity;

import com.talvenix.barbell.Program;
import com.talvenix.barbell.activities.SettingsActivity;
import com.talvenix.sportsprofile.fragments.settings.SettingsUserFragment;

public final class SettingsClickListener implements DialogInterface.OnClickListener {

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Activity activity = Program.getCurrentActivity();
		// Does nothing when no current activity exists, because the intent and startActivity both
		// need one.
		if (activity == null) return;
		Intent intent = new Intent(activity, SettingsActivity.class);
		intent.putExtra(PreferenceActivity.EXTRA_SHOW_FRAGMENT, SettingsUserFragment.class.getName());
		intent.putExtra(PreferenceActivity.EXTRA_NO_HEADERS, true);
		activity.startActivity(intent);
	}
}
