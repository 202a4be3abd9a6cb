/*
 * Hosts every settings screen in a single fragment container. onCreate puts the Headers list
 * there, and open swaps in a screen built by the fragment factory from a class name, which comes
 * either from a tapped row or from the launching intent. FRAGMENTS and TITLES are parallel arrays
 * shared by Headers, which makes one row per entry, and by updateTitle, which maps the shown
 * fragment back to its title. Each back stack change retitles the bar, so the title follows both
 * opened screens and back presses.
 */
package com.talvenix.barbell.activities;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceScreen;

import com.talvenix.barbell.R;
import com.talvenix.sportsprofile.fragments.settings.LimitedUseDisclosureFragment;
import com.talvenix.sportsprofile.fragments.settings.SettingsCloudFragment;
import com.talvenix.sportsprofile.fragments.settings.SettingsLanguagesFragment;
import com.talvenix.sportsprofile.fragments.settings.SettingsNotificationFragment;
import com.talvenix.sportsprofile.fragments.settings.SettingsScheduleFragment;
import com.talvenix.sportsprofile.fragments.settings.SettingsTranslateFragment;
import com.talvenix.sportsprofile.fragments.settings.SettingsUserFragment;

import activation.BaseActivity;

/**
 * The settings list; each row opens its settings screen over it. EXTRA_SHOW_FRAGMENT opens that
 * screen at once, and EXTRA_NO_HEADERS leaves the list out, so back closes the activity.
 */
public class SettingsActivity extends BaseActivity implements PreferenceFragmentCompat.OnPreferenceStartFragmentCallback {
    /**
     * Entry i here pairs with entry i of TITLES, so both arrays must keep the same length and
     * order.
     */
    static final Class<?>[] FRAGMENTS = {SettingsUserFragment.class, SettingsNotificationFragment.class,
            SettingsScheduleFragment.class, SettingsLanguagesFragment.class, SettingsCloudFragment.class,
            SettingsTranslateFragment.class, LimitedUseDisclosureFragment.class};
    static final int[] TITLES = {R.string.title_settings_user, R.string.title_settings_notifications,
            R.string.title_settings_schedule, R.string.title_settings_languages, R.string.title_settings_cloud,
            R.string.help_us_translate, R.string.limited_use_disclosure};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        setSupportActionBar(findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        FragmentManager fm = getSupportFragmentManager();
        // Registered before any transaction so that every later push or pop retitles the bar. The
        // initial commits add no back stack entry, so onCreate sets the first title directly at
        // its end.
        fm.addOnBackStackChangedListener(this::updateTitle);
        // On recreation the fragment manager restores the shown screen and the back stack itself,
        // so nothing is added again.
        if (savedInstanceState == null) {
            String name = getIntent().getStringExtra(PreferenceActivity.EXTRA_SHOW_FRAGMENT);
            boolean noHeaders = getIntent().getBooleanExtra(PreferenceActivity.EXTRA_NO_HEADERS, false);
            // commitNow puts the list in place before open replaces it, so the named screen sits
            // on the back stack above it. Example: a name with noHeaders false gives the list,
            // then the screen, and back returns to the list.
            if (name == null || !noHeaders)
                fm.beginTransaction().replace(R.id.fragment_container, new Headers()).commitNow();
            if (name != null)
                open(name, !noHeaders);
        }
        updateTitle();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up acts as back: it pops one screen, or finishes the activity when nothing is left to
        // pop.
        getOnBackPressedDispatcher().onBackPressed();
        return true;
    }

    @Override
    public boolean onPreferenceStartFragment(PreferenceFragmentCompat caller, Preference pref) {
        // Returning true tells the preference library that the row's request is handled here.
        open(pref.getFragment(), true);
        return true;
    }

    private void open(String name, boolean backStack) {
        FragmentManager fm = getSupportFragmentManager();
        // name must be a fragment class that this class loader can reach.
        Fragment fragment = fm.getFragmentFactory().instantiate(getClassLoader(), name);
        FragmentTransaction transaction = fm.beginTransaction().replace(R.id.fragment_container, fragment);
        // A screen opened over another goes on the back stack with an asynchronous commit. A
        // screen shown alone is committed at once, with nothing under it.
        if (backStack) {
            transaction.addToBackStack(null).commit();
        } else {
            transaction.commitNow();
        }
    }

    /** Titles the bar after the screen shown; the disclosure screen keeps the subtitle it sets. */
    private void updateTitle() {
        Fragment shown = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        int title = R.string.settings;
        // There is no break, so a later matching entry wins. With no match, as for the list
        // itself, the title stays the generic one.
        for (int i = 0; i < FRAGMENTS.length; i++) {
            if (FRAGMENTS[i].isInstance(shown))
                title = TITLES[i];
        }
        setTitle(title);
        // Every other screen clears the subtitle, so the disclosure screen's subtitle disappears
        // once the user leaves it.
        if (!(shown instanceof LimitedUseDisclosureFragment))
            getSupportActionBar().setSubtitle(null);
    }

    /** The settings list: one row per settings screen. */
    public static class Headers extends PreferenceFragmentCompat {
        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            // The screen is built in code from FRAGMENTS and TITLES rather than inflated from a
            // resource.
            PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(requireContext());
            for (int i = 0; i < FRAGMENTS.length; i++) {
                Preference header = new Preference(requireContext());
                header.setTitle(TITLES[i]);
                // This class name is what onPreferenceStartFragment hands to open when the row is
                // tapped.
                header.setFragment(FRAGMENTS[i].getName());
                header.setIconSpaceReserved(false);
                screen.addPreference(header);
            }
            setPreferenceScreen(screen);
        }
    }
}
