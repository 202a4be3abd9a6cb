/*
 * Hosts the main screen: a ViewPager with five pages (workouts, custom workouts, statistics list,
 * progress and app list) tied to a tab strip, plus a bottom bar that offers activation until the
 * app is activated. onCreateView binds the views. onActivityCreated then builds the adapter and
 * tabs, picks the starting page and subscribes to activation broadcasts, and onDestroyView drops
 * that subscription. The page listener saves the selected page in the NO_SYNC preferences, and
 * both startup and onResume read that value back. Activation state is checked again on start, on
 * each resume, after an OK activity result and on each app.activated broadcast.
 */
package app.workout;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.core.app.NotificationManagerCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.talvenix.barbell.Program;
import com.talvenix.barbell.R;
import com.talvenix.barbell.activities.SettingsActivity;
import com.google.android.material.tabs.TabLayout;

import java.lang.ref.WeakReference;

import activation.ActivationHelper;
import apps.AppList;
import settings.Settings2;
import util.DrawableUtils;

public class MainFragment extends BaseFragment {
    /**
     * Set in onCreateView; the other methods here assume these views already exist.
     */
    public ViewPager pager;
    public TabLayout tabLayout;
    public FrameLayout bottomBar;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Clear the alarm notification
        NotificationManagerCompat.from(Program.appContext).cancel(null, 1366);

        // The child fragment manager ties the page fragments to this fragment rather than to the
        // activity.
        TabsAdapter adapter = new TabsAdapter(getChildFragmentManager());
        pager.setAdapter(adapter);

        // Tabs are created from the adapter here, so getTabAt below returns tabs only after this
        // call and the icons must be set afterwards.
        tabLayout.setupWithViewPager(pager);

        TabLayout.Tab tab;
        tab = tabLayout.getTabAt(TabsAdapter.TAB_MAIN);
        tab.setIcon(DrawableUtils.getTintedDrawable(R.drawable.dumbbell_24, Color.WHITE));
        tab = tabLayout.getTabAt(TabsAdapter.TAB_CUSTOM);
        tab.setIcon(DrawableUtils.getTintedDrawable(R.drawable.custom_24, Color.WHITE));
        tab = tabLayout.getTabAt(TabsAdapter.TAB_LIST);
        tab.setIcon(DrawableUtils.getTintedDrawable(R.drawable.list_24, Color.WHITE));
        tab = tabLayout.getTabAt(TabsAdapter.TAB_STATS);
        tab.setIcon(DrawableUtils.getTintedDrawable(R.drawable.statistics_24, Color.WHITE));
        tab = tabLayout.getTabAt(TabsAdapter.TAB_APPS);
        tab.setIcon(DrawableUtils.getTintedDrawable(R.drawable.shop_24, Color.WHITE));

        super.onActivityCreated(savedInstanceState);

        // Registered before the start page is chosen, so a page change made by setCurrentItem goes
        // through the listener and gets saved.
        pager.addOnPageChangeListener(pageChangeListener);
        // After the first runs, open the apps tab while new apps are still unseen
        int tabNumber = TabsAdapter.TAB_APPS;
        // The saved tab is used when the app has run at most five times or when known_apps equals
        // the current list length. Only a later run whose list length differs starts on the apps
        // tab. Example: run count 8 and known_apps 3 against 4 packages opens tab 4.
        if (Settings2.prefs().getInt("app_run_count", 0) <= 5 || Settings2.prefs().getInt("known_apps", -1) == AppList.packages.length) {
            Context context = Settings2.context;
            if (context == null) {
                throw new RuntimeException("Settings must be initialized!");
            }
            tabNumber = context.getSharedPreferences("NO_SYNC", Context.MODE_PRIVATE).getInt("tab", TabsAdapter.TAB_MAIN);
        }
        // Keeps a saved index past the last tab from reaching the pager: with five tabs, a stored
        // 7 falls back to the main page.
        if (tabNumber >= tabLayout.getTabCount()) tabNumber = TabsAdapter.TAB_MAIN;

        pager.setCurrentItem(tabNumber);
        updateActivationBar();

        IntentFilter filter = new IntentFilter();
        filter.addAction("app.activated");
        // Unregistered in onDestroyView; keeps the bar in sync when activation happens elsewhere.
        LocalBroadcastManager.getInstance(Program.appContext).registerReceiver(activatedReceiver, filter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only this request code, the one ActivateClickListener sends, is handled here, and a
        // cancelled result leaves the bar as it is. Every result is still passed to the base
        // class.
        if (requestCode == 9481) {
            if (resultCode == Activity.RESULT_OK) {
                updateActivationBar();
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this flag, onCreateOptionsMenu and onOptionsItemSelected are not called for this
        // fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.main, menu);

        MenuItem settingsItem = menu.findItem(R.id.settings);
        settingsItem.setIcon(DrawableUtils.getTintedDrawable(R.drawable.settings_24, Color.WHITE));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_main, container, false);

        pager = root.findViewById(R.id.viewPager);
        tabLayout = root.findViewById(R.id.tabs);
        bottomBar = root.findViewById(R.id.bottomBar);
        // The bar is given as parent so the layout params are right, but the view is attached by
        // hand; updateActivationBar later finds the title view inside it.
        View activateView = inflater.inflate(R.layout.layout_activate, bottomBar, false);
        bottomBar.addView(activateView);

        return root;
    }

    @Override
    public void onDestroyView() {
        // Pairs with the registration in onActivityCreated, so broadcasts stop reaching this
        // fragment once its views are gone.
        LocalBroadcastManager.getInstance(Program.appContext).unregisterReceiver(activatedReceiver);
        super.onDestroyView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.settings) {
            Activity activity = Program.getCurrentActivity();
            if (activity != null) {
                Intent intent = new Intent(activity, SettingsActivity.class);
                activity.startActivity(intent);
            }
            // Returns true even when no activity is current, so the tap is consumed either way.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        Context context = Settings2.context;
        if (context == null) {
            throw new RuntimeException("Settings must be initialized!");
        }
        // Replays the saved tab through the listener to restore the subtitle and title, and saves
        // the tab again; the pager itself does not move.
        int tabNumber = context.getSharedPreferences("NO_SYNC", Context.MODE_PRIVATE).getInt("tab", TabsAdapter.TAB_MAIN);
        pageChangeListener.onPageSelected(tabNumber);
        updateActivationBar();
    }

    /**
     * Hides the bar when the app is activated. Otherwise it shows the bar, swaps in the
     * subscription title when a subscription is available, and attaches a new click handler that
     * replaces any earlier one.
     */
    public void updateActivationBar() {
        if (ActivationHelper.isActivated(Program.appContext)) {
            bottomBar.setVisibility(View.GONE);
        } else {
            bottomBar.setVisibility(View.VISIBLE);
            if (Program.isSubscriptionAvailable) {
                TextView title = bottomBar.findViewById(R.id.title);
                title.setText("Активировать в России");
            }
            bottomBar.setOnClickListener(new ActivateClickListener());
        }
    }

    /**
     * Reacts only to app.activated; any other action falls through the switch with no effect.
     */
    public final BroadcastReceiver activatedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case "app.activated" -> updateActivationBar();
            }
        }
    };

    public final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int i) {
        }

        @Override
        public void onPageSelected(int i) {
            // An index outside 0 to 4 matches no case, so only the title is set, and the index is
            // still saved below.
            switch (i) {
                case TabsAdapter.TAB_MAIN ->
                        setSubtitle(R.string.title_workouts);
                case TabsAdapter.TAB_CUSTOM ->
                        setSubtitle(R.string.title_custom);
                case TabsAdapter.TAB_LIST ->
                        setSubtitle(R.string.title_statistics);
                case TabsAdapter.TAB_STATS -> setSubtitle(R.string.progress);
                case TabsAdapter.TAB_APPS -> {
                    int count = AppList.packages.length;
                    // Once this matches AppList.packages.length, startup stops forcing the apps tab
                    // until the list length changes.
                    Settings2.prefs().edit().putInt("known_apps", count).apply();

                    setSubtitle(R.string.title_apps);
                }
            }
            setTitle(R.string.app_name);

            Context context = Settings2.context;
            if (context == null) {
                throw new RuntimeException("Settings must be initialized!");
            }
            // This saved index is the value that onActivityCreated and onResume read back.
            context.getSharedPreferences("NO_SYNC", Context.MODE_PRIVATE).edit().putInt("tab", i).apply();
        }

        @Override
        public void onPageScrolled(int i, float v, int px) {
        }
    };

    /**
     * Pages are indexed by the TAB_ constants. The page count is the size of the reference array,
     * TAB_APPS + 1, which is five.
     */
    public final class TabsAdapter extends FragmentPagerAdapter {
        static final int TAB_MAIN = 0;
        static final int TAB_CUSTOM = 1;
        static final int TAB_LIST = 2;
        static final int TAB_STATS = 3;
        static final int TAB_APPS = 4;
        /**
         * Holds a weak reference to the last fragment built for each page, so the array does not
         * keep pages alive.
         */
        public final WeakReference<Fragment>[] fragmentRefs = new WeakReference[TAB_APPS + 1];

        public TabsAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Any position not listed, including TAB_APPS, yields the app list page.
            Fragment fragment = switch (position) {
                case TAB_MAIN -> new WorkoutListFragment2();
                case TAB_CUSTOM -> new WorkoutListFragment();
                case TAB_LIST -> new StatisticsListFragment();
                case TAB_STATS -> new StatisticsSummaryFragment();
                default -> new AppListFragment();
            };
            // When the pager rebuilds a page, the new fragment replaces the earlier reference at
            // the same index.
            fragmentRefs[position] = new WeakReference<>(fragment);
            return fragment;
        }

        @Override
        public int getCount() {
            return fragmentRefs.length;
        }

    }
}
