/*
 * Loads a workout, picks the block named by the stored day counter, and either restores the
 * cursor, equipment snapshot and session from the saved bundle or starts a new session holding one
 * entry for the first element. Each counter tap writes reps into the last session entry and moves
 * the cursor. It then either shows the next set at once, starts the rest timer with a prompt
 * posted through DelayedTextRunnable, or finishes by saving the session and opening
 * WorkoutResultFragment. A timer tap or timer completion calls updateUi, which shows the set at
 * the cursor. Throughout, previousState and currentState decide whether the barbell weight is
 * announced, and the adapter copies the cursor to highlight the current element.
 */
package app.workout;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvenix.barbell.Program;
import com.talvenix.barbell.R;
import com.talvenix.barbell.ui.CounterView;
import com.talvenix.barbell.ui.TimerView;
import com.talvenix.sportsprofile.ui.AnimatedImageView;

import activation.BaseActivity;
import app.sync.Navigation;
import app.sync.SyncManager;
import workout.Session;
import workout.Workout;
import workout.WorkoutPrefs;
import settings.Settings2;
import cloud.ActivationChecker;
import common.DelayedTextRunnable;
import util.CacheUtils;
import utils.PendingTasks;
import utils.UiThread;
import model.Exercise;
import icons.IconUtils;
import data.Formatters;
import helpers.VolumeCalculator;
import data.WeightFormatter;
import touch.TouchRepeater;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Runs one block of a workout step by step. currentElement, currentSet and currentSupersetRep form
 * a cursor into plan. Each counter tap records reps into statistics and advances the cursor, and
 * finishing the last element saves the session and opens WorkoutResultFragment.
 */
public class WorkoutFragment extends BaseFragment implements View.OnClickListener, TimerView.OnTimerCompleteListener {

	/**
	 * Holds its own elementIndex and setIndex copies, so every cursor move below writes them and
	 * calls notifyDataSetChanged to keep the highlight in step.
	 */
	public final WorkoutAdapter adapter = new WorkoutAdapter();
	public Workout workout;
	public Workout.Block plan;

	public AnimatedImageView icon;
	public TimerView restTimer;
	public CounterView counter;
	public TextView currentExercise;
	public TextView nextExercise;
	public TextView setsLabel;
	public TextView repsLabel;
	public TextView plusButton;
	public TextView minusButton;
	public RecyclerView exerciseList;

	/**
	 * currentElement indexes plan.elements; currentSet is the set, or the exercise within a
	 * superset round; currentSupersetRep is the 0-based superset round.
	 */
	public int currentElement, currentSet, currentSupersetRep;
	/**
	 * Snapshots taken by updateEquipmentState; previousState stays null until the second snapshot,
	 * so the first hasEquipmentChanged check returns true.
	 */
	public EquipmentState previousState = null, currentState = null;
	/**
	 * Session being recorded; the counter always writes into its last entry, or into that entry's
	 * last sub-entry for a superset.
	 */
	public Session statistics;
	/**
	 * Passed on unchanged to WorkoutResultFragment when the block finishes.
	 */
	public boolean closeOnFinish;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		workoutId = getArguments().getString("id");
		closeOnFinish = getArguments().getBoolean("close_on_finish", false);

		workout = WeightFormatter.getWorkout(workoutId);
		// The per-workout day counter, raised by one after each finished block, chooses which
		// block this run uses.
		int position = WorkoutPrefs.getDayValue(workout.id);
		plan = workout.blockAt(position);

		// The keys read here must match those written in onSaveInstanceState.
		if (savedInstanceState != null) {
			currentElement = savedInstanceState.getInt("currentElement");
			currentSet = savedInstanceState.getInt("currentSet");
			currentSupersetRep = savedInstanceState.getInt("currentRepetitionOfSuperset");
			String data = savedInstanceState.getString("currEquipment");
			// currentState is non-null after a restore and keeps its defaults (No, -1) when the
			// data is empty or fails to parse; previousState stays null, so the next barbell
			// prompt is shown.
			currentState = new EquipmentState();
			if (!TextUtils.isEmpty(data)) {
				try {
					JSONObject jsonObject = new JSONObject(data);
					// Equipment is restored by ordinal; a missing key gives 0, and an out-of-range
					// ordinal throws inside the try, so the default equipment remains.
					currentState.equipment = Exercise.EquipmentType.values()[jsonObject.optInt("eq", 0)];
					currentState.weightPlate = jsonObject.optInt("wp", -1);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Must stay the inverse of the CacheUtils.put call in onSaveInstanceState.
			statistics = Session.fromJsonString(CacheUtils.get(savedInstanceState.getString("statistics")));
		} else {
			currentElement = 0;
			currentSet = 0;
			currentSupersetRep = 0;
			statistics = new Session();
			statistics.id = workout.id;
			if (workout.blocks.size() > 1) {
				// One-based day label, e.g. day value 5 with 3 blocks gives 5 % 3 + 1 = 3; it
				// stays unset for single-block workouts.
				statistics.day = WorkoutPrefs.getDayValue(workout.id) % workout.blocks.size() + 1;
			}
			statistics.date = System.currentTimeMillis();
			// A superset starts with an empty SupersetEntry that onClick fills one exercise at a
			// time; a plain element gets its ExerciseEntry now.
			if (plan.isSupersetAt(currentElement)) {
				Session.SupersetEntry entry = new Session.SupersetEntry();
				statistics.exercises.add(entry);
			} else {
				Session.ExerciseEntry entry = Session.createEntry(plan.exerciseAt(currentElement, currentSet), plan.weightPercentAt(currentElement, currentSet));
				statistics.exercises.add(entry);
			}
			// Takes the first snapshot; previousState becomes the null currentState.
			updateEquipmentState();
		}
		adapter.plan = plan;
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("currentElement", currentElement);
		outState.putInt("currentSet", currentSet);
		outState.putInt("currentRepetitionOfSuperset", currentSupersetRep);
		// Gives the JSON with keys eq and wp that onCreate parses back.
		outState.putString("currEquipment", currentState.toString());
		outState.putString("statistics", CacheUtils.put(statistics.toString()));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_workout, container, false);
		icon = (AnimatedImageView) rootView.findViewById(R.id.icon);
		icon.useGlide = false;
		restTimer = (TimerView) rootView.findViewById(R.id.restTimer);
		counter = (CounterView) rootView.findViewById(R.id.workoutCounter);
		currentExercise = (TextView) rootView.findViewById(R.id.currentExercise);
		nextExercise = (TextView) rootView.findViewById(R.id.nextExercise);
		setsLabel = (TextView) rootView.findViewById(R.id.sets);
		repsLabel = (TextView) rootView.findViewById(R.id.reps);
		plusButton = (TextView) rootView.findViewById(R.id.plus);
		minusButton = (TextView) rootView.findViewById(R.id.minus);
		exerciseList = (RecyclerView) rootView.findViewById(R.id.exercises);
		exerciseList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
		exerciseList.setAdapter(adapter);

		counter.setOnClickListener(this);
		// Hidden until updateUi, called from onActivityCreated, shows the first set.
		counter.setVisibility(View.INVISIBLE);
		restTimer.setOnClickListener(this);
		restTimer.setOnCompleteListener(this);

		// The plus and minus buttons have no click listener; TouchRepeater gets this fragment, and
		// onClick handles plusButton and minusButton.
		plusButton.setOnTouchListener(new TouchRepeater(this));
		minusButton.setOnTouchListener(new TouchRepeater(this));
		return rootView;
	}

	@Override
	public void onDestroyView() {
		// Stops the timer before the view goes away: zeroing the times and removing its runnable
		// from the handler halts its ticking, and clearing listeners keeps completion from
		// reaching this fragment.
		if (restTimer != null) {
			// Stop the rest timer, keeping the seconds already elapsed
			if (restTimer.startTime != 0L) {
				// The cast applies to the millisecond difference before the division, e.g. 10,400
				// ms since start gives 10 seconds.
				restTimer.elapsedSeconds = (int) (System.currentTimeMillis() - restTimer.startTime) / 1000;
			}
			restTimer.startTime = 0L;
			restTimer.pausedTime = 0L;
			restTimer.handler.removeCallbacks(restTimer);
			restTimer.listeners.clear();
		}
		super.onDestroyView();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		IconUtils.setAlpha((BaseActivity) getActivity(), 0);
		setTitle(R.string.title_workout);
		setSubtitle(workout.title);
		icon.setImageResource(IconUtils.getIconResource(workout.image));
		// Shows the set at the cursor, which is the first set on a fresh start or the restored
		// set.
		updateUi();
	}

	@Override
	public void onClick(View v) {
		// A counter tap marks the current set as done.
		if (v.equals(counter)) {
			// Within a superset, the entry for the exercise just done is added only now, so each
			// round appends one sub-entry per exercise.
			if (plan.isSupersetAt(currentElement)) {
				Exercise exercise = plan.exerciseAt(currentElement, currentSet);
				int percent = plan.weightPercentAt(currentElement, currentSet);
				Session.Entry last = statistics.exercises.get(statistics.exercises.size() - 1);
				if (last.isSuperset()) {
					((Session.SupersetEntry) last).entries.add(Session.createEntry(exercise, percent));
				}
			}
			// The counter shows the planned reps unless plus or minus changed it, so this records
			// what was actually done.
			int value = counter.getValue();
			Session.Entry last = statistics.exercises.get(statistics.exercises.size() - 1);
			List<?> entries;
			if (last.isSuperset()) {
				entries = ((Session.SupersetEntry) last).entries;
			} else {
				entries = statistics.exercises;
			}
			((Session.ExerciseEntry) entries.get(entries.size() - 1)).reps.add(value);

			counter.setVisibility(View.INVISIBLE);
			setsLabel.setVisibility(View.GONE);
			repsLabel.setVisibility(View.GONE);
			plusButton.setVisibility(View.INVISIBLE);
			minusButton.setVisibility(View.INVISIBLE);
			currentSet++;
			// set when a superset starts its next round and rests like between sets
			boolean nextRound = false;
			// The cursor ran past the last set or exercise of this element.
			if (currentSet >= plan.sizeAt(currentElement)) {
				if (plan.isSupersetAt(currentElement)) {
					currentSet = 0;
					// Finishing one pass of a superset counts a round, e.g. with supersetRepsAt 3,
					// the first pass gives currentSupersetRep 1, and the entry's reps becomes 2.
					currentSupersetRep++;
					if (currentSupersetRep < plan.supersetRepsAt(currentElement)) {
						// The round count (reps) is 1-based, so the second round is written as 2.
						Session.Entry current = statistics.exercises.get(statistics.exercises.size() - 1);
						if (current.isSuperset()) {
							((Session.SupersetEntry) current).reps = currentSupersetRep + 1;
						}
						nextRound = true;
					}
				}
				// No rounds remain, so the cursor moves to the next element.
				if (!nextRound) {
					currentElement++;
					// The block is finished: the session is saved, the day counter is raised so
					// the next start picks the next block, and the result screen gets the session.
					if (currentElement >= plan.elements.size()) {
						saveStatistics();

						String id = workout.id;
						int day = (WorkoutPrefs.getDayValue(id) + 1);
						WorkoutPrefs.saveDayValue(day, id);
						PendingTasks.update();

						Bundle args = new Bundle();
						args.putString("id", workoutId);
						args.putString("stat", CacheUtils.put(statistics.toString()));
						args.putBoolean("close_on_finish", closeOnFinish);
						args.putBoolean("skip_stack", true);
						Navigation.openFragment(WorkoutResultFragment.class, args);
					} else {
						// A new element starts at set 0, round 0; the equipment snapshot and a
						// fresh session entry must be made before the next tap writes reps.
						currentSet = 0;
						currentSupersetRep = 0;
						updateEquipmentState();
						if (plan.isSupersetAt(currentElement)) {
							Session.SupersetEntry entry = new Session.SupersetEntry();
							statistics.exercises.add(entry);
						} else {
							Session.ExerciseEntry entry = Session.createEntry(plan.exerciseAt(currentElement, currentSet), plan.weightPercentAt(currentElement, currentSet));
							statistics.exercises.add(entry);
						}
						adapter.elementIndex = currentElement;
						adapter.setIndex = currentSet;
						adapter.notifyDataSetChanged();
						restTimer.setVisibility(View.VISIBLE);
						// Rest between elements uses workout.rest, or 120 s when it is unset (-1).
						restTimer.start(workout.rest == -1 ? 120 : workout.rest);
						String phrase = getString(R.string.rest_time);
						currentExercise.setText(phrase);
						Exercise exercise = plan.exerciseAt(currentElement, currentSet);
						phrase += ". " + getString(R.string.next_exercise) + exercise.title;
						// The barbell weight is only prompted when the equipment type or weight
						// percent differs from the previous snapshot.
						if (exercise.usesBarbell() && hasEquipmentChanged()) {
							String text = getString(R.string.barbell_weight_is, WeightFormatter.format(plan.weightPercentAt(currentElement, currentSet)));
							text = getString(R.string.prepare_barbell) + ".\n" + text;
							this.repsLabel .setText(text);
							repsLabel.setVisibility(View.VISIBLE);
							phrase += ". " + text;
						}

						UiThread.handler.postDelayed(new DelayedTextRunnable(1, phrase), 700L);
						updateExerciseImage();
					}
					// Returns so the set-pause path below does not run after an element change.
					return;
				}
			}

			// Still inside the element (next set or next superset round), so snapshot the
			// equipment for the next set.
			updateEquipmentState();
			
			// An unset pause (0) becomes 60 s; inside a superset, rest runs only when currentSet
			// has wrapped to 0 between rounds, so exercises in a round follow each other directly.
			int pause = workout.pause == 0 ? 60 : workout.pause;
			if (pause == 0 || (plan.isSupersetAt(currentElement) && currentSet != 0)) {
				updateUi();
				return;
			}

			adapter.elementIndex = currentElement;
			adapter.setIndex = currentSet;
			adapter.notifyDataSetChanged();
			restTimer.setVisibility(View.VISIBLE);
			restTimer.start(pause);
			String phrase = getString(R.string.rest_time);
			currentExercise.setText(phrase);
			Exercise exercise = plan.exerciseAt(currentElement, currentSet);
			phrase += ". " + getString(R.string.next_exercise) + exercise.title;
			// Between superset rounds the next line names the round's first exercise; otherwise it
			// shows the set count, e.g. after set 1 of 4 it reads 2 of 4.
			if (plan.isSupersetAt(currentElement)) {
				nextExercise.setText(plan.exerciseAt(currentElement, 0).title);
			} else {
				String text = getResources().getString(R.string.set_number_of_max, currentSet + 1, plan.sizeAt(currentElement));
				nextExercise.setText(text);
				phrase += ". " + getSetTitle(currentSet + 1);
			}

			if (exercise.usesBarbell() && hasEquipmentChanged()) {
				String text = getString(R.string.barbell_weight_is, WeightFormatter.format(plan.weightPercentAt(currentElement, currentSet)));
				text = getString(R.string.prepare_barbell) + ".\n" + text;
				this.repsLabel.setText(text);
				repsLabel.setVisibility(View.VISIBLE);
				phrase += ". " + text;
			}

			UiThread.handler.postDelayed(new DelayedTextRunnable(1, phrase), 700L);
			updateExerciseImage();

		} else if (v.equals(restTimer)) {
			updateUi();
		} else if (v.equals(plusButton)) {
			counter.text = Integer.toString(++counter.value);
			counter.postInvalidate();
			int value = counter.value;
			if (Settings2.getBoolean("autosave", false)) {
				plan.setRepAt(currentElement, currentSet, value);
				WorkoutPrefs.saveWorkout(workout);
				Program.sendLocalBroadcast(new Intent("com.talvenix.barbell.plan.updated"));
			}

		} else if (v.equals(minusButton)) {
			// The count never drops below 0.
			if (counter.value > 0) {
				counter.value = counter.value - 1;
			}
			counter.text = Integer.toString(counter.value);
			counter.postInvalidate();
			int value = counter.value;
			if (Settings2.getBoolean("autosave", false)) {
				plan.setRepAt(currentElement, currentSet, value);
				WorkoutPrefs.saveWorkout(workout);
				Program.sendLocalBroadcast(new Intent("com.talvenix.barbell.plan.updated"));
			}
		}
	}

	@Override
	public void onTimerComplete(TimerView v) {
		if (v.equals(restTimer)) {
			updateUi();
		}
	}

	/**
	 * True when there is no previous snapshot or the equipment type or weight percent differs,
	 * e.g. both barbell at 70 returns false, and 70 then 80 returns true.
	 */
	public boolean hasEquipmentChanged() {
		if (previousState == null) return true;
		if (currentState.equipment != previousState.equipment) return true;
		if (currentState.weightPlate != previousState.weightPlate) return true;
		return false;
	}

	/**
	 * Shows the set at the cursor: it stops the rest timer, moves the adapter highlight, fills the
	 * labels and builds the prompt text that is posted 700 ms later.
	 */
	public void updateUi() {
		plusButton.setVisibility(View.VISIBLE);
		minusButton.setVisibility(View.VISIBLE);
		Exercise exercise = plan.exerciseAt(currentElement, currentSet);
		// The counter starts at the planned reps, so a tap with no change records the plan.
		counter.setValue(plan.repsAt(currentElement, currentSet));
		if(exercise.usesBarbell()) {
			counter.setTopText(WeightFormatter.format(plan.weightPercentAt(currentElement, currentSet)));
		} else {
			counter.setTopText("");
		}
		counter.setVisibility(View.VISIBLE);
		restTimer.setVisibility(View.INVISIBLE);
		// Stop the rest timer, keeping the seconds already elapsed
		if (restTimer.startTime != 0L) {
			restTimer.elapsedSeconds = (int) (System.currentTimeMillis() - restTimer.startTime) / 1000;
		}
		restTimer.startTime = 0L;
		restTimer.pausedTime = 0L;

		adapter.elementIndex = currentElement;
		adapter.setIndex = currentSet;
		adapter.notifyDataSetChanged();

		setsLabel.setVisibility(View.VISIBLE);
		if (plan.isSupersetAt(currentElement)) {
			setsLabel.setText(R.string.title_superset);
		} else {
			String text = getResources().getString(R.string.set_number_of_max, currentSet + 1, plan.sizeAt(currentElement));
			setsLabel.setText(text);
		}
		String dictationText;
		// A set title is added only for plain elements with more than one set.
		if (!plan.isSupersetAt(currentElement) && (plan.sizeAt(currentElement) > 1)) {
			dictationText = exercise.title + ". " + getSetTitle(currentSet + 1);
		} else {
			dictationText = exercise.title;
		}
		String text = Program.getPluralString(R.plurals.do_reps, plan.repsAt(currentElement, currentSet));
		repsLabel.setVisibility(View.VISIBLE);
		repsLabel.setText(text);
		dictationText += ". " + text;

		// one-sided exercises alternate sides from set to set
		switch (exercise.variant.ordinal()) {
			// Cases match the variant by ordinal, so reordering that enum changes which phrase is spoken.
			case 1:
				// Sides alternate by set, e.g. set 0 on the right, set 1 on the left, set 2 on the
				// right.
				text = getString(currentSet % 2 == 0 ? R.string.on_right_hand : R.string.on_left_hand);
				break;
			case 2:
				text = getString(R.string.on_each_hand);
				break;
			case 3:
				text = getString(currentSet % 2 == 0 ? R.string.on_right_leg : R.string.on_left_leg);
				break;
			default:
				text = null;
				break;
		}
		if (!TextUtils.isEmpty(text)) {
			dictationText += ". " + text;
		}

		if(exercise.usesBarbell() && hasEquipmentChanged()) {
			text = getString(R.string.barbell_weight_is, WeightFormatter.format(plan.weightPercentAt(currentElement, currentSet)));
			dictationText += ". " + text;
		}

		currentExercise.setText(exercise.title);
		// On the last set or exercise, the next label is the first exercise of the next round, the
		// first exercise of the next element, or the end of training.
		if (currentSet + 1 >= plan.sizeAt(currentElement)) {
			if (plan.isSupersetAt(currentElement) && (currentSupersetRep + 1 < plan.supersetRepsAt(currentElement))) {
				nextExercise.setText(plan.exerciseAt(currentElement, 0).title);
			} else if (currentElement + 1 < plan.elements.size()) {
				nextExercise.setText(plan.exerciseAt(currentElement + 1, 0).title);
			} else {
				nextExercise.setText(R.string.training_end);
			}
		} else {
			if (plan.isSupersetAt(currentElement)) {
				dictationText += ". " + getString(R.string.next_exercise) + " " + plan.exerciseAt(currentElement, currentSet + 1).title;
				nextExercise.setText(plan.exerciseAt(currentElement, currentSet + 1).title);
			} else {
				// Sets are shown 1-based, so currentSet 0 makes the next label set 2.
				nextExercise.setText(getResources().getString(R.string.set_number, currentSet + 2));
			}
		}
		UiThread.handler.postDelayed(new DelayedTextRunnable(1, dictationText), 700L);
		updateExerciseImage();
	}

	/**
	 * Shifts the current snapshot into previousState, then snapshots the cursor position; it must
	 * run after the cursor moves and before hasEquipmentChanged is checked.
	 */
	public void updateEquipmentState() {
		previousState = currentState;
		currentState = new EquipmentState();
		currentState.equipment = plan.exerciseAt(currentElement, currentSet).equipment;
		currentState.weightPlate = plan.weightPercentAt(currentElement, currentSet);
	}

	public void updateExerciseImage() {
		Exercise exercise = plan.exerciseAt(currentElement, currentSet);
		// Without animation frames the icon is cleared to transparent.
		if (exercise == null || exercise.frames == null) {
			icon.setImageResource(android.R.color.transparent);
		} else {
			icon.setAnimation(exercise.animation, exercise.frames);
		}
	}

	/**
	 * Looks up a string resource named set_ plus the number, e.g. set_3; getIdentifier returns 0
	 * when none exists, and the formatted set_number_x is used instead.
	 */
	public String getSetTitle(int setNumber) {
		Resources res = getResources();
		int id = res.getIdentifier("set_" + setNumber, "string", Program.appContext.getPackageName());
		if (id == 0) {
			return getResources().getString(R.string.set_number_x, setNumber);
		}
		return getString(id);
	}

	public void saveStatistics() {
		// Duration in seconds since statistics.date, which a restored session keeps from its first
		// start.
		statistics.duration = (System.currentTimeMillis() - statistics.date) / 1000;

		float totalVolume = 0.0f;
		for (Session.Entry entry : statistics.exercises) {
			totalVolume += entry.volume();
		}
		// Rounds to the nearest whole number, e.g. 1234.6 becomes 1235.
		statistics.totalWeight = (int) (totalVolume + 0.5f);

        statistics.calories = 0.0f;
        // Calories are summed per ExerciseEntry using the body weight from settings; a superset
        // adds up its sub-entries.
        float weight = Settings2.getWeight();
        for (Session.Entry entry : statistics.exercises) {
			if(entry.isSuperset()) {
				Session.SupersetEntry superset =(Session.SupersetEntry) entry;
				for (Session.Entry subEntry : superset.entries) {
					statistics.calories += VolumeCalculator.calories((Session.ExerciseEntry) subEntry, weight);
				}
			} else {
				statistics.calories += VolumeCalculator.calories((Session.ExerciseEntry) entry, weight);
			}
        }

		// The whole history is parsed, extended by this session and written back to the same
		// preference.
		ArrayList<Session> history = Formatters.parse(Settings2.getString("pref_statistics"));
		history.add(statistics);
		Settings2.setString("pref_statistics", Formatters.format(history));

		// Syncs the record in the background only when activation is confirmed.
		if(ActivationChecker.isActivated()) {
			SyncManager.createStatisticRecord(statistics).saveInBackground();
		}
	}

	@Override
	public boolean handleBackPressed() {
		// Returning false lets the back press go through, here with nothing recorded yet.
		if (currentSet == 0 && currentElement == 0) return false;
		// Also no prompt when the cursor sits past the last set of the last element.
		if (currentSet == plan.sizeAt(currentElement) && currentElement ==plan.elements.size()) return false;

		AlertDialog.Builder dlg = new AlertDialog.Builder(getActivity());
		dlg.setTitle(workout.title);
		dlg.setMessage(R.string.workout_exit_title);
		dlg.setPositiveButton(getString(R.string.save), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Resetting the cursor before onBackPressed makes the repeated handleBackPressed
				// call return false, so the back press goes through instead of prompting again.
				saveStatistics();
				currentSet = 0;
				currentElement = 0;
				if (getActivity() != null) getActivity().onBackPressed();
			}
		});
		dlg.setNegativeButton(getString(android.R.string.cancel), new CancelClickListener());
		// Leaves without saving, resetting the cursor so the repeated handleBackPressed returns
		// false.
		dlg.setNeutralButton(getString(R.string.do_not_save), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				currentSet = 0;
				currentElement = 0;
				if (getActivity() != null) getActivity().onBackPressed();
			}
		});
		dlg.show();
		return true;
	}

	/**
	 * Equipment type and weight percent at one cursor position; the defaults are what onCreate
	 * keeps when the saved data is empty or unparsable.
	 */
	public static final class EquipmentState {
		public Exercise.EquipmentType equipment = Exercise.EquipmentType.No;
		public int weightPlate = -1;

		@Override
		public String toString() {
			JSONObject jsonObject = new JSONObject();
			try {
				// Stored by ordinal, matching the values() index read in onCreate.
				jsonObject.put("eq", equipment.ordinal());
				jsonObject.put("wp", weightPlate);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return jsonObject.toString();
		}
	}

	/**
	 * Lists one item per block element: view type 1 is a superset row with a nested horizontal
	 * list, and type 0 is a single exercise icon.
	 */
	public static final class WorkoutAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
		public Workout.Block plan;
		public int elementIndex;
		public int setIndex;

		@Override
		public int getItemViewType(int position) {
			return plan.isSupersetAt(position) ? 1 : 0;
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			if(viewType == 1) {
				return new SupersetHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_superset_icons, parent, false));
			}
			return new ExerciseHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_exercise_icon, parent, false));
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			if(holder.getItemViewType() == 0) {
				ExerciseHolder exerciseHolder = (ExerciseHolder) holder;
				Exercise exercise = plan.exerciseAt(position, 0);
				exercise.loadIcon(exerciseHolder.icon);
				// The frame marks only the element at elementIndex.
				exerciseHolder.frame.setVisibility(position != elementIndex ? View.INVISIBLE : View.VISIBLE);

			} else {
				SupersetHolder supersetHolder = (SupersetHolder) holder;
				// A new nested adapter is built on each bind; non-current supersets get
				// selectedSet -1, so none of their icons is framed.
				supersetHolder.setsList.setAdapter(new SupersetAdapter(plan, position, position == elementIndex ? setIndex : -1));
			}
		}

		@Override
		public int getItemCount() {
			// Before onCreate sets plan, the list has no items.
			if (plan == null) return 0;
			return plan.elements.size();
		}

		public static final class ExerciseHolder extends RecyclerView.ViewHolder {

			public final AnimatedImageView icon;
			public final View frame;

			public ExerciseHolder(View itemView) {
				super(itemView);
				icon = (AnimatedImageView) itemView.findViewById(R.id.icon);
				frame = itemView.findViewById(R.id.frame);
			}
		}

		/**
		 * Shows one icon per exercise of a superset element and frames the one at selectedSet.
		 */
		public static final class SupersetAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
			public final Workout.Block plan;
			public final int elementIndex;
			public final int selectedSet;

			public SupersetAdapter(Workout.Block plan, int elementIndex, int selectedSet) {
				this.plan = plan;
				this.elementIndex = elementIndex;
				this.selectedSet = selectedSet;
			}

			@Override
			public int getItemCount() {
				if (plan == null) return 0;
				return plan.sizeAt(elementIndex);
			}

			@Override
			public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
				return new ExerciseHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_exercise_icon, parent, false));
			}

			@Override
			public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
				ExerciseHolder exerciseHolder = (ExerciseHolder) holder;
				Exercise exercise = plan.exerciseAt(elementIndex, position);
				exercise.loadIcon(exerciseHolder.icon);
				exerciseHolder.frame.setVisibility(position == selectedSet ? View.VISIBLE : View.INVISIBLE);
			}
		}

		public static final class SupersetHolder extends RecyclerView.ViewHolder {

			public final RecyclerView setsList;

			public SupersetHolder(View itemView) {
				super(itemView);
				setsList = (RecyclerView)itemView.findViewById(R.id.list);
				setsList.setLayoutManager(new LinearLayoutManager(itemView.getContext(), RecyclerView.HORIZONTAL, false));
			}
		}
	}
}
