/*
 * Lists the workouts returned by WeightFormatter.getWorkouts(false). Tapping a workout opens
 * WorkoutPlanFragment with its id. Tapping past the end of the list opens WorkoutEditFragment for
 * a new workout, or starts activation if the app is not activated. A long press asks to remove the
 * workout through RemoveWorkoutListener. The list is reloaded in onCreate, in onResume and on each
 * of three local broadcasts, and every reload hands the new list to the adapter. The receiver is
 * registered in onActivityCreated and unregistered in onDestroyView.
 */
package app.workout;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.WorkoutListAdapter;
import app.sync.Navigation;

import com.talvenix.barbell.Program;
import com.talvenix.barbell.R;

import activation.ActivationHelper;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import data.WeightFormatter;
import recycler.ItemClickSupport;
import recycler.ItemClickSupport.OnItemClickListener;
import recycler.ItemClickSupport.OnItemLongClickListener;
import workout.Workout;

import java.util.ArrayList;

public class WorkoutListFragment extends BaseFragment implements OnItemClickListener, OnItemLongClickListener {
	public RecyclerView recyclerView;
	public final WorkoutListAdapter adapter = new WorkoutListAdapter();
	/**
	 * The adapter shares this list, and RemoveWorkoutListener removes rows from it by position.
	 */
	public ArrayList workouts;
	public final BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public final void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// A switch on a String throws NullPointerException if the action is null. Each of the
			// three filtered actions triggers the same reload.
			switch (action) {
				case "app.activated":
				case "com.talvenix.barbell.plan.updated":
				case "workouts.updated":
					workouts = WeightFormatter.getWorkouts(false);
					if (adapter != null) {
						adapter.workouts = workouts;
						adapter.notifyDataSetChanged();
					}
					break;
			}
		}
	};

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_list, container, false);

		recyclerView = view.findViewById(R.id.list);
		recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
		recyclerView.setAdapter(adapter);

		return view;
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		// The list is loaded before super.onCreate, so the adapter already has data when
		// onCreateView attaches it.
		workouts = WeightFormatter.getWorkouts(false);
		if (adapter != null) {
			adapter.workouts = workouts;
			adapter.notifyDataSetChanged();
		}
		super.onCreate(savedInstanceState);
	}

	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		new ItemClickSupport(recyclerView, this);

		IntentFilter filter = new IntentFilter();
		filter.addAction("workouts.updated");
		filter.addAction("com.talvenix.barbell.plan.updated");
		filter.addAction("app.activated");
		// Registered on an app-wide helper. It must stay paired with the unregister in
		// onDestroyView, or the receiver outlives the view.
		LocalBroadcastManager.getInstance(Program.appContext).registerReceiver(receiver, filter);
	}

	@Override
	public final void onResume() {
		super.onResume();
		workouts = WeightFormatter.getWorkouts(false);
		if (adapter != null) {
			adapter.workouts = workouts;
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public final void onDestroyView() {
		LocalBroadcastManager.getInstance(Program.appContext).unregisterReceiver(receiver);
		super.onDestroyView();
	}

	@Override
	public final void onItemClick(RecyclerView recyclerView, View view, int position) {
		// Positions at or past workouts.size() fall outside the list. With 5 workouts, for
		// example, position 5 takes the else branch.
		if (position < workouts.size()) {
			Workout workout = (Workout) workouts.get(position);
			String id = workout.id;
			Bundle args = new Bundle();
			args.putString("id", id);
			Navigation.openFragment(WorkoutPlanFragment.class, args);
		} else {
			// Positions past the list create a new workout, which needs activation
			if (!ActivationHelper.isActivated(Program.appContext)) {
				Navigation.startActivation();
			} else {
				Bundle args = new Bundle();
				// The bundle has no "id", so WorkoutEditFragment builds a new workout whose id
				// starts with '#'.
				Navigation.openFragment(WorkoutEditFragment.class, args);
			}
		}
	}

	@Override
	public final void onItemLongClick(int position) {
		// Rows past the list have no workout to remove.
		if (position >= workouts.size()) return;

		Workout workout = (Workout) workouts.get(position);
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(R.string.remove_workout_title);
		builder.setMessage(R.string.remove_workout_text);
		// The listener gets the position so that, after saving, it can remove this row from the
		// list and the adapter.
		builder.setPositiveButton(android.R.string.yes, new RemoveWorkoutListener(this, workout, position));
		builder.setNegativeButton(android.R.string.no, new DismissClickListener());
		builder.show();
	}
}
