/*
 * Lists the available workouts and opens a workout's plan when it is tapped. The list is loaded
 * again from WeightFormatter in onCreate, on every resume and whenever an activation, workouts or
 * plan update broadcast arrives; each load replaces the adapter's items and redraws the list. The
 * last workout is held back until activation, and tapping a row past the workouts opens the app's
 * store page.
 */
package app.workout;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvenix.barbell.Program;
import com.talvenix.barbell.R;

import java.util.ArrayList;

import activation.ActivationHelper;
import app.adapters.GroupListAdapter;
import app.sync.Navigation;
import data.WeightFormatter;
import recycler.ItemClickSupport;
import settings.Settings2;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import workout.Workout;

public class WorkoutListFragment2 extends BaseFragment implements ItemClickSupport.OnItemClickListener {
    public RecyclerView list;

    /**
     * Replaced on each reload. onItemClick compares the tapped position against its size, and
     * treats any row at or past that size as the store entry.
     */
    public ArrayList workouts;
    /**
     * Created along with the fragment, so the load in onCreate fills it before the list exists,
     * and the list shows those items once the adapter is attached.
     */
    public final GroupListAdapter adapter = new GroupListAdapter();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Links item taps on the list to this fragment's onItemClick.
        new ItemClickSupport(list, this);

        IntentFilter filter = new IntentFilter();
        filter.addAction("app.activated");
        filter.addAction("workouts.updated");
        filter.addAction("com.talvenix.barbell.plan.updated");
        // Unregistered in onDestroyView; any of these actions triggers a full reload.
        LocalBroadcastManager.getInstance(Program.appContext).registerReceiver(updateReceiver, filter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        workouts = WeightFormatter.loadWorkouts();
        if (adapter != null) {
            adapter.items = workouts;
            adapter.notifyDataSetChanged();
        }

        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_list, container, false);

        list = root.findViewById(R.id.list);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        list.setLayoutManager(layoutManager);
        list.setAdapter(adapter);

        return root;
    }

    @Override
    public void onDestroyView() {
        LocalBroadcastManager.getInstance(Program.appContext).unregisterReceiver(updateReceiver);
        super.onDestroyView();
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View view, int position) {
        // Example: with 5 workouts, position 4 leaves a difference of 1 and asks for activation if
        // the app is not activated, while positions 0 to 3 open normally.
        if (position < workouts.size()) {
            // The last workout is only available after activation
            if ((workouts.size() - position) <= 1 && !ActivationHelper.isActivated(Program.appContext)) {
                Navigation.startActivation();
                return;
            }

            String id = ((Workout) workouts.get(position)).id;

            Bundle args = new Bundle();
            args.putString("id", id);
            // The plan screen receives the workout id under the key id.
            Navigation.openFragment(WorkoutPlanFragment.class, args);
        } else {
            Activity activity = getActivity();
            if (activity != null) {
                // Builds a market link for this app's own package name.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("market://details?id=%s", activity.getApplicationContext().getPackageName())));
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    activity.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // No store app on the device: nothing opens.
                    e.printStackTrace();
                }
            }
            // Recorded whether or not a store app opened.
            Settings2.setBoolean("pref_liked", true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        workouts = WeightFormatter.loadWorkouts();
        if (adapter != null) {
            adapter.items = workouts;
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Each of the three actions triggers the same reload that onResume performs.
     */
    public final BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case "app.activated", "workouts.updated", "com.talvenix.barbell.plan.updated" -> {
                    workouts = WeightFormatter.loadWorkouts();
                    if (adapter != null) {
                        adapter.items = workouts;
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }
    };
}
