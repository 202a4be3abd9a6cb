package com.talvenix.barbell.activities;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.talvenix.barbell.R;

import activation.BaseFragmentActivity;
import app.workout.BaseFragment;
import app.workout.MainFragment;
import workout.DefaultListener;

/**
 * The launcher activity: hosts MainFragment and the fragments opened through Navigation.
 */
public class MainActivity extends BaseFragmentActivity {
    public final DefaultListener signInListener = new DefaultListener();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setSupportActionBar(findViewById(R.id.toolbar));
    }

    @Override
    public String getDefaultFragmentName() {
        return MainFragment.class.getName();
    }

    /** The shown fragment, and on the main screen its current tab, may consume the back press. */
    @Override
    public boolean handleBackPress(Fragment fragment) {
        if (fragment instanceof MainFragment) {
            for (Fragment tab : fragment.getChildFragmentManager().getFragments()) {
                if (tab.isMenuVisible() && handleBackPress(tab)) return true;
            }
        }
        return fragment instanceof BaseFragment && ((BaseFragment) fragment).handleBackPressed();
    }

    @Override
    public DefaultListener getSignInListener() {
        return signInListener;
    }
}
