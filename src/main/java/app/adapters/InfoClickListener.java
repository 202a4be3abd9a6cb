/*
 * Click listener that ignores the clicked view and calls Navigation.startActivation on every
 * click.
 */
package app.adapters;

import android.view.View;

import app.sync.Navigation;

public final class InfoClickListener implements View.OnClickListener {
    public InfoClickListener() {
    }

    @Override
    public final void onClick(View view) {
        Navigation.startActivation();
    }
}
