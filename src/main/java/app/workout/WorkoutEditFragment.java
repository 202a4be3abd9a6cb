/*
 * Edits one workout plan, shown in a list by PlanView. onCreate builds the workout from saved
 * state, from a blank template, or from WeightFormatter by the "id" argument, and keeps a JSON
 * snapshot in savedPlan. Child activities for exercise, weight and image return through three
 * result launchers. Each result changes the workout, raises syncCounter in the exercise and weight
 * cases, and refreshes the affected row or nested row. On back, unsaved edits are found by
 * comparing syncCounter with the snapshot's "sc" value, and the user can save, discard or cancel.
 */
package app.workout;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.PlanView;
import app.sync.SyncManager;

import com.talvenix.barbell.Program;
import com.talvenix.barbell.R;
import com.talvenix.barbell.activities.SelectWeightActivity;
import com.talvenix.weightslib.activities.SelectExerciseActivity;

import cloud.ActivationChecker;
import util.CacheUtils;
import util.DrawableUtils;
import model.Exercise;
import data.ExerciseRepository;
import workout.Workout;
import workout.Workout.Block;
import workout.Workout.Element;
import workout.Workout.Superset;
import workout.WorkoutPrefs;
import data.WeightFormatter;

import java.util.ArrayList;

import org.json.JSONObject;

public class WorkoutEditFragment extends BaseFragment {
	public RecyclerView recyclerView;
	public PlanView adapter;
	/**
	 * This is the snapshot taken when editing began. Its "sc" is compared with workout.syncCounter
	 * to detect edits, and "do not save" reloads the workout from it.
	 */
	public JSONObject savedPlan;
	/**
	 * This is set once the user has answered the save dialog, so handleBackPressed lets the next
	 * back press through.
	 */
	public boolean finishing = false;
	public Workout workout;

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_list_margin_top, container, false);
		recyclerView = (RecyclerView) view.findViewById(R.id.list);
		recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
		recyclerView.addItemDecoration(new DividerItemDecoration(Program.appContext, DividerItemDecoration.VERTICAL));
		// onCreate runs before onCreateView, so the adapter already exists here.
		recyclerView.setAdapter(adapter);
		return view;
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		Bundle args = getArguments();
		// Arguments must be present. A missing or empty "id" means a new workout.
		workoutId = args.getString("id");

		if (savedInstanceState != null) {
			// The bundle holds only CacheUtils keys, written in onSaveInstanceState. The plan JSON
			// itself is read from the cache. If the lookup or parse fails, json stays null and is
			// passed to fromJson as is.
			String key = savedInstanceState.getString("editablePlan");
			JSONObject json = null;
			try {
				json = new JSONObject(CacheUtils.get(key));
			} catch (Exception e) {
				e.printStackTrace();
			}
			workout = new Workout();
			workout.fromJson(json);

			key = savedInstanceState.getString("savedPlan");
			json = null;
			try {
				json = new JSONObject(CacheUtils.get(key));
			} catch (Exception e) {
				e.printStackTrace();
			}
			savedPlan = json;
		} else {
			if (TextUtils.isEmpty(workoutId)) {
				workout = new Workout();
				// The snapshot is of the blank workout, taken before the id, title and image below
				// are set.
				savedPlan = workout.toJson(false);

				// Ids of user-created workouts start with '#'
				workout.id = "#" + System.currentTimeMillis();
				workout.setTitle(getString(R.string.new_workout));
				workout.setImage("w_pazl");
			} else {
				workout = WeightFormatter.getWorkout(workoutId);
				savedPlan = workout.toJson(false);
			}
		}

		// The adapter needs the resolved workout, so it is built only after one of the three
		// branches above.
		adapter = new PlanView(workout, this);
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}

	/**
	 * The launchers are registered as field initializers, so registration happens while the
	 * fragment is constructed, before it is created, as the Activity Result API requires.
	 */
	public final ActivityResultLauncher<Intent> exerciseLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
		@Override
		public void onActivityResult(ActivityResult result) {
			if (result.getResultCode() != Activity.RESULT_OK) return;

			Intent data = result.getData();
			// These read back the positions that addExercise sent. Both are -1 if absent.
			int workoutPosition = data.getIntExtra("workoutPosition", -1);
			int elementPosition = data.getIntExtra("elementPosition", -1);

			Exercise exercise = ExerciseRepository.get(data.getStringExtra("exercise"));
			PlanView adapter = WorkoutEditFragment.this.adapter;
			RecyclerView recyclerView = WorkoutEditFragment.this.recyclerView;
			Integer defReps = 12;

			Block block = adapter.workout.blockAt(workoutPosition);
			// An elementPosition below 0 appends a new exercise with one set of 12 reps to the
			// block. Otherwise the exercise joins the superset at that element, and a non-superset
			// element is left unchanged.
			if (elementPosition < 0) {
				Workout.Exercise e = new Workout.Exercise();
				e.exercise = exercise;
				e.reps = new ArrayList<>();
				e.reps.add(defReps);
				block.elements.add(e);
				adapter.workout.syncCounter++;
			} else {
				Element element = (Element) block.elements.get(elementPosition);
				if (element.isSuperset()) {
					Workout.Exercise e = new Workout.Exercise();
					e.exercise = exercise;
					e.reps = new ArrayList<>();
					e.reps.add(defReps);
					Superset s = (Superset) element;
					s.elements.add(e);
					adapter.workout.syncCounter++;
				}
			}

			// Position 0 of the list holds the header, blocks follow it
			workoutPosition++;
			PlanView.BlockHolder holder = (PlanView.BlockHolder) recyclerView.findViewHolderForAdapterPosition(workoutPosition);
			// If the block's row is on screen, its nested list is notified directly. Otherwise the
			// whole block row is rebound.
			if (holder != null) {
				RecyclerView rv = holder.elementList;
				RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(elementPosition);
				// With elementPosition -1, no holder is found, so the block's element list itself
				// is notified.
				if (h instanceof PlanView.ElementAdapter.NestedViewHolder) {
					PlanView.ElementAdapter.NestedViewHolder vh = (PlanView.ElementAdapter.NestedViewHolder) h;
					vh.nestedList.getAdapter().notifyItemInserted(block.sizeAt(elementPosition));
				} else {
					rv.getAdapter().notifyItemInserted(block.elements.size());
				}
			} else {
				adapter.notifyItemChanged(workoutPosition);
			}
		}
	});

	public final ActivityResultLauncher<Intent> weightLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
		@Override
		public void onActivityResult(ActivityResult result) {
			if (result.getResultCode() != Activity.RESULT_OK) return;

			Intent data = result.getData();
			int position = data.getIntExtra("position", -1);
			int workoutPosition = data.getIntExtra("workoutPosition", -1);
			int elementPosition = data.getIntExtra("elementPosition", -1);
			int setPosition = data.getIntExtra("setPosition", -1);
			// "position" carries the chosen weight percent. -1 means no value came back.
			if (position == -1) return;

			PlanView adapter = WorkoutEditFragment.this.adapter;
			RecyclerView recyclerView = WorkoutEditFragment.this.recyclerView;

			Block block = adapter.workout.blockAt(workoutPosition);
			// When the stored percent equals the returned one (say 80 and 80), nothing changes and
			// syncCounter is not raised.
			if (block.weightPercentAt(elementPosition, setPosition) == position) return;

			((Element) block.elements.get(elementPosition)).setWeightPercent(setPosition, position);
			adapter.workout.syncCounter++;

			workoutPosition++;
			PlanView.BlockHolder holder = (PlanView.BlockHolder) recyclerView.findViewHolderForAdapterPosition(workoutPosition);
			if (holder != null) {
				RecyclerView rv = holder.elementList;
				RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(elementPosition);
				// A superset element updates the row of its set in the nested list. A plain
				// element updates its own row.
				if (h instanceof PlanView.ElementAdapter.NestedViewHolder) {
					PlanView.ElementAdapter.NestedViewHolder vh = (PlanView.ElementAdapter.NestedViewHolder) h;
					vh.nestedList.getAdapter().notifyItemChanged(setPosition);
				} else {
					rv.getAdapter().notifyItemChanged(elementPosition);
				}
			} else {
				adapter.notifyItemChanged(workoutPosition);
			}
		}
	});

	/**
	 * elementPosition -1 adds a new exercise to the block. An index adds the exercise to the
	 * superset at that element.
	 */
	public final void addExercise(int workoutPosition, int elementPosition) {
		Intent intent = new Intent(getActivity(), SelectExerciseActivity.class);
		intent.putExtra("workoutPosition", workoutPosition);
		intent.putExtra("elementPosition", elementPosition);
		intent.putExtra("equipment_for_custom_exercises", new String[]{"barbell"});
		exerciseLauncher.launch(intent);
	}

	/**
	 * The current value goes out under "position", the same key weightLauncher reads the chosen
	 * value from.
	 */
	public final void selectWeight(int workoutPosition, int elementPosition, int setPosition, int currentValue) {
		Intent intent = new Intent(getActivity(), SelectWeightActivity.class);
		intent.putExtra("workoutPosition", workoutPosition);
		intent.putExtra("elementPosition", elementPosition);
		intent.putExtra("setPosition", setPosition);
		intent.putExtra("position", currentValue);
		weightLauncher.launch(intent);
	}

	public final ActivityResultLauncher<Intent> imageLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
		@Override
		public void onActivityResult(ActivityResult result) {
			if (result.getResultCode() != Activity.RESULT_OK) return;

			Intent data = result.getData();
			String image = data.getStringExtra("image");
			PlanView adapter = WorkoutEditFragment.this.adapter;
			adapter.workout.setImage(image);
			// Row 0 is the header that shows the image, so it is the only row refreshed.
			adapter.notifyItemChanged(0);
		}
	});

	@Override
	public final void onDestroy() {
		adapter = null;
		super.onDestroy();
	}

	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setTitle(R.string.app_name);
		setSubtitle(R.string.workout_routine);
	}

	@Override
	public final void onResume() {
		super.onResume();
		// The whole list is rebound on every resume, including the return from each child
		// activity.
		adapter.notifyDataSetChanged();
	}

	@Override
	public final void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The plans go into CacheUtils and only the returned keys go into the bundle. onCreate
		// reads both back under these same names.
		outState.putString("editablePlan", CacheUtils.put(workout.toJson(true).toString()));
		outState.putString("savedPlan", CacheUtils.put(savedPlan.toString()));
	}

	@Override
	public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.workout_edit, menu);
		MenuItem mi = menu.findItem(R.id.reset);
		mi.setIcon(DrawableUtils.getTintedDrawable(R.drawable.reset_24, Color.WHITE));
		// Reset is hidden for user-created workouts, whose ids start with '#', because
		// ResetWorkoutListener looks up defaults by id.
		mi.setVisible(!workout.id.startsWith("#"));
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.reset: {
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				builder.setTitle(R.string.reset);
				builder.setMessage(R.string.reset_to_defaults_question);
				AlertDialog dialog = builder.create();
				dialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(android.R.string.yes), new ResetWorkoutListener(this));
				dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(android.R.string.no), new DismissClickListener());
				dialog.show();
				break;
			}
		}
		// true is returned for every item, including ones not handled here.
		return true;
	}

	@Override
	public final boolean handleBackPressed() {
		// There is no prompt when already finishing, when the workout has no blocks, or when
		// syncCounter equals the snapshot's "sc". For example, a snapshot sc of 4 and two edits
		// give 6, so the prompt is shown. Returning false lets the back press go ahead.
		if (finishing || workout.blocks.size() == 0 || workout.syncCounter == savedPlan.optInt("sc"))
			return false;

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(workout.title);
		builder.setMessage(R.string.save_changes_question);
		builder.setPositiveButton(getString(R.string.save), new DialogInterface.OnClickListener() {
			@Override
			public final void onClick(DialogInterface dialog, int which) {
				WorkoutPrefs.saveWorkout(workout);
				// finishing is set before onBackPressed, so if this handler is reached again it
				// returns false instead of prompting again.
				finishing = true;
				if (getActivity() != null) getActivity().onBackPressed();
				// WorkoutListFragment listens for this action and reloads its list. A sync runs
				// only when activation is enabled, and its result is ignored.
				Program.sendLocalBroadcast(new Intent("com.talvenix.barbell.plan.updated"));
				if (ActivationChecker.isEnabled()) SyncManager.sync().onSuccess(new NullTaskContinuation());
			}
		});
		builder.setNegativeButton(getString(android.R.string.cancel), new CancelClickListener());
		builder.setNeutralButton(getString(R.string.do_not_save), new DialogInterface.OnClickListener() {
			@Override
			public final void onClick(DialogInterface dialog, int which) {
				// Discarding the edits restores the workout from the snapshot taken at the start.
				workout.fromJson(savedPlan);
				finishing = true;
				getActivity().onBackPressed();
			}
		});
		builder.show();
		// The back press stays consumed while the dialog is open.
		return true;
	}
}
