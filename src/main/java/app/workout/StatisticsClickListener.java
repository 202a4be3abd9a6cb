/*
 * Starts the activation flow through Navigation whenever the attached view is tapped.
 */
package app.workout;

import android.view.View;

import app.sync.Navigation;

public final class StatisticsClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        Navigation.startActivation();
    }
}
