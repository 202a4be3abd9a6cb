/*
 * Click listener that ignores the clicked view and calls Navigation.startActivation every time it
 * is clicked.
 */
package app.adapters;

import android.view.View;

import app.sync.Navigation;

public final class SupportClickListener implements View.OnClickListener {
    public SupportClickListener() {
    }

    @Override
    public final void onClick(View view) {
        Navigation.startActivation();
    }
}
