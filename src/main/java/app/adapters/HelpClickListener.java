/*
 * Click listener that ignores the clicked view and calls Navigation.startActivation on every
 * click.
 */
package app.adapters;

import android.view.View;

import app.sync.Navigation;

public final class HelpClickListener implements View.OnClickListener {
    public HelpClickListener() {
    }

    @Override
    public final void onClick(View view) {
        Navigation.startActivation();
    }
}
