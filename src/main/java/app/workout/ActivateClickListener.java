/*
 * Opens the activation screen for a result from whichever activity is current when a view is
 * tapped, and does nothing when no activity is current.
 */
package app.workout;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.talvenix.barbell.Program;
import com.talvenix.barbell.activities.ActivationActivity;

public final class ActivateClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        Activity activity = Program.getCurrentActivity();
        if (activity == null) return;

        Intent intent = new Intent(activity, ActivationActivity.class);
        // Request code handled in MainFragment.onActivityResult
        activity.startActivityForResult(intent, 9481);
    }
}
