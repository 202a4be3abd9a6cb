/*
 * Click handler that starts the activation flow through Navigation for any view.
 */
package app.workout;

import android.view.View;

import app.sync.Navigation;

public final class UnlockClickListener implements View.OnClickListener {
	@Override
	public void onClick(View v) {
		Navigation.startActivation();
	}
}
