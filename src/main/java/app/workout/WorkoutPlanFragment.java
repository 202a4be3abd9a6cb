/*
 * Shows the plan for one day of a stored workout and estimates that day's duration, total lifted
 * load and calories. The workout is loaded by the "id" argument. The selected day is an index kept
 * per workout in WorkoutPrefs. The previous and next buttons rewrite that index and call
 * updateContent, which takes it modulo the number of blocks, so a stored index past the end wraps
 * around. updateContent writes into view fields set in onCreateView, so it may run only after the
 * views exist. The nested adapters render each block element either as one exercise row or as a
 * superset with its own inner list.
 */
package app.workout;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import activation.BaseActivity;
import com.talvenix.barbell.Program;
import com.talvenix.barbell.R;
import com.talvenix.sportsprofile.ui.AnimatedImageView;
import data.WeightFormatter;
import model.Exercise;
import app.sync.Navigation;
import settings.Settings2;
import icons.IconUtils;
import util.DrawableUtils;
import util.FormatUtils;
import workout.Workout;
import workout.WorkoutPrefs;

public class WorkoutPlanFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Replaced by a fresh load on every resume; onClick, updateContent and the image result
     * handler all read or change this instance.
     */
    public Workout workout;

    public ImageView icon;
    public TextView daysInWeek;
    public TextView day;
    public ImageView prevButton;
    public ImageView nextButton;
    public TextView calories;
    public TextView weight;
    public TextView duration;
    public TextView startButton;
    public RecyclerView planList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The "id" argument is required. It names the workout, and both workoutId and workout are set
        // before super.onCreate runs.
        workoutId = getArguments().getString("id");
        workout = WeightFormatter.getWorkout(workoutId);

        super.onCreate(savedInstanceState);
        // Needed so onCreateOptionsMenu is called and the settings item is added to the toolbar.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_workout_master, container, false);
        // Views are looked up once here and kept in fields; every refresh in updateContent writes
        // into these same views.
        icon = root.findViewById(R.id.icon);
        daysInWeek = root.findViewById(R.id.daysInWeek);
        day = root.findViewById(R.id.day);
        prevButton = root.findViewById(R.id.prev);
        nextButton = root.findViewById(R.id.next);
        calories = root.findViewById(R.id.calories);
        weight = root.findViewById(R.id.weight);
        duration = root.findViewById(R.id.duration);
        startButton = root.findViewById(R.id.start);
        planList = root.findViewById(R.id.plan);

        prevButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        startButton.setOnClickListener(this);
        // Auto-mirroring flips both arrow drawables in right-to-left layouts, so "previous" still
        // points backward there.
        prevButton.getDrawable().setAutoMirrored(true);
        nextButton.getDrawable().setAutoMirrored(true);
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        IconUtils.setAlpha((BaseActivity) getActivity(), Color.TRANSPARENT);
        setSubtitle(workout.title);
        // First render; onResume reloads the workout and renders again.
        updateContent();

        // Calories and loads depend on the body data, so ask for it when missing
        if (Settings2.getWeight() == 0 || Settings2.getHeight() == 0) {
            // A zero in either stored value counts as missing; only a positive button is set on
            // the dialog, and SettingsClickListener handles it.
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(R.string.app_name);
            builder.setMessage(R.string.enter_height_and_weight);
            AlertDialog dialog = builder.create();
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(android.R.string.ok), new SettingsClickListener());
            // Asks for the soft keyboard to be shown while the dialog window is up.
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            dialog.show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The workout is loaded again by id on every resume, so changes stored while another
        // screen was open appear here.
        workout = WeightFormatter.getWorkout(workoutId);
        updateContent();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item returns true, so all selections are reported as consumed here; only the
        // settings item acts, opening the screen for this workout id through Navigation.
        int i = item.getItemId();
        if (i == R.id.settings) {
            Navigation.openFragmentById(workoutId);
        }
        return true;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.workout_master, menu);
        MenuItem settings = menu.findItem(R.id.settings);
        // The edit icon is tinted white and set to mirror in right-to-left layouts before it
        // replaces the menu item's icon.
        Drawable drawable = DrawableUtils.getTintedDrawable(R.drawable.create_24, Color.WHITE);
        drawable.setAutoMirrored(true);
        settings.setIcon(drawable);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only a successful result with request code 21863 is handled: the "image" extra becomes
        // the workout image, the workout is saved and the header redrawn. Any exception, for
        // example from a null intent, is printed and the remaining steps are skipped.
        if (resultCode == Activity.RESULT_OK)
            if (requestCode == 21863)
                try {
                    workout.setImage(intent.getStringExtra("image"));
                    WorkoutPrefs.saveWorkout(workout);
                    updateContent();
                } catch (Exception e) {
                    e.printStackTrace();
                }

        // The base class still receives every result, whether handled here or not.
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onClick(View view) {
        // With no blocks there is no day to start or step to, and the modulo in the next-button
        // branch would divide by zero, so all clicks are ignored.
        if (workout.blocks.size() == 0)
            return;

        if (view.equals(startButton)) {
            // Starts only if the selected block has elements; WorkoutFragment gets the same
            // workout id and "skip_stack" set to true.
            int day = WorkoutPrefs.getDayValue(workout.id);
            Workout.Block block = workout.blockAt(day);
            if (block.elements.size() == 0)
                return;

            Bundle args = new Bundle();
            args.putString("id", workoutId);
            args.putBoolean("skip_stack", true);
            Navigation.openFragment(WorkoutFragment.class, args);
            return;
        }

        if (view.equals(prevButton)) {
            int day = WorkoutPrefs.getDayValue(workout.id);
            // Stepping back from day 0 wraps to the last block, so with 4 blocks index 0 becomes
            // 3.
            --day;
            if (day < 0)
                day = workout.blocks.size() - 1;

            WorkoutPrefs.saveDayValue(day, workout.id);
            updateContent();
            return;
        }

        if (view.equals(nextButton)) {
            String id = workout.id;
            int day = WorkoutPrefs.getDayValue(id);
            ++day;
            // Stepping forward wraps through the modulo, so with 4 blocks index 3 becomes 0.
            day %= workout.blocks.size();

            WorkoutPrefs.saveDayValue(day, id);
            updateContent();
            return;
        }
    }

    /**
     * Recomputes all header figures for the selected day and rebuilds the plan list. With no
     * blocks it only hides the arrows and returns, leaving the other views as they were. Otherwise
     * the stored index is taken modulo the block count, so with 3 blocks a stored 4 selects index
     * 1, shown as day 2.
     */
    public final void updateContent() {
        if (workout.blocks.size() == 0) {
            prevButton.setVisibility(View.GONE);
            nextButton.setVisibility(View.GONE);
            return;
        }
        int currentDay = WorkoutPrefs.getDayValue(workout.id) % workout.blocks.size();

        int restSec = 0;
        Workout.Block block = workout.blockAt(currentDay);
        // A zero pause or a rest of -1 means unset. The defaults are 60 s between sets and 120 s
        // between exercises.
        int restBetweenSets = workout.pause == 0 ? 60 : workout.pause;
        int restBetweenExercises = workout.rest == -1 ? 120 : workout.rest;
        // Each element adds its sets plus one rest between exercises. A plain element of size 3
        // with default rests gives (30 + 60) * 3 + 120 = 390; a superset of 2 exercises repeated 3
        // times gives (2 * 30 + 60) * 3 + 120 = 480.
        for (int i = 0; i < block.elements.size(); i++) {
            int time;
            if (block.isSupersetAt(i)) {
                time = (block.sizeAt(i) * 30 + restBetweenSets) * block.supersetRepsAt(i) + restBetweenExercises;
            } else {
                time = (30 + restBetweenSets) * block.sizeAt(i) + restBetweenExercises;
            }
            restSec += time;
        }
        // No rest after the last exercise; rounded up to 5 minutes
        int workoutTimeInMinutes = ((restSec - (block.elements.size() > 0 ? restBetweenExercises : 0)) / 60 + 4) / 5 * 5;

        // Sums weightFactor times load times reps over every exercise of the day. Unweighted
        // exercises use the stored body weight as their load, and a superset's sum is multiplied
        // by its repeat count. A weighted exercise with factor 1, a load of 40 from
        // WeightFormatter.getWeight and 10 reps adds 400.
        float totalWeight = 0;
        block = workout.blockAt(currentDay);
        for (int i = 0; i < block.elements.size(); i++) {
            float weight = 0;
            for (int j = 0; j < block.sizeAt(i); j++) {
                Exercise exercise = block.exerciseAt(i, j);
                float exerciseWeight = (
                        exercise.isWeighted()
                                ? exercise.weightFactor * WeightFormatter.getWeight(block.weightPercentAt(i, j))
                                : exercise.weightFactor * Settings2.getWeight()
                );
                exerciseWeight *= block.repsAt(i, j);
                weight += exerciseWeight;
            }
            if (block.isSupersetAt(i)) {
                weight *= block.supersetRepsAt(i);
            }
            totalWeight += weight;
        }
        // Adding 0.5 before the int cast rounds a non-negative total to the nearest whole number,
        // so 399.6 becomes 400.
        int weightKg = (int) (totalWeight + 0.5f);

        icon.setImageResource(IconUtils.getIconResource(workout.image));

        // A single block is labelled daily; otherwise the plural string receives the block count.
        if (workout.blocks.size() == 1)
            daysInWeek.setText(R.string.daily);
        else
            daysInWeek.setText(Program.getPluralString(R.plurals.days_in_week, workout.blocks.size()));

        // The arrows and day label appear only with more than one block; the label is 1-based, so
        // index 0 reads as day 1.
        if (workout.blocks.size() > 1) {
            prevButton.setVisibility(View.VISIBLE);
            nextButton.setVisibility(View.VISIBLE);
            day.setVisibility(View.VISIBLE);
            day.setText(getString(R.string.day_n, currentDay + 1));
        } else {
            prevButton.setVisibility(View.GONE);
            nextButton.setVisibility(View.GONE);
            day.setVisibility(View.GONE);
        }

        // Calories use the same per-exercise load as the weight total plus body weight, scaled by
        // reps. With body weight 70, load 30 and 10 reps: 10 * 3 / 60 * 14 = 7, and 100 * 7 / 60
        // is about 11.7. A superset's sum is multiplied by its repeat count.
        String caloriesFormat = getString(R.string.calories_number_0);
        Workout.Block caloriesBlock = workout.blockAt(currentDay);
        float bodyWeight = Settings2.getWeight();
        float totalCalories = 0;
        for (int i = 0; i < caloriesBlock.elements.size(); i++) {
            float setCalories = 0;
            for (int j = 0; j < caloriesBlock.sizeAt(i); j++) {
                Exercise exercise = caloriesBlock.exerciseAt(i, j);
                float load = exercise.isWeighted()
                        ? WeightFormatter.getWeight(caloriesBlock.weightPercentAt(i, j)) * exercise.weightFactor
                        : bodyWeight * exercise.weightFactor;
                setCalories = (bodyWeight + load) * (caloriesBlock.repsAt(i, j) * 3.0f / 60.0f * 14.0f) / 60.0f + setCalories;
            }
            if (caloriesBlock.isSupersetAt(i)) {
                setCalories *= caloriesBlock.supersetRepsAt(i);
            }
            totalCalories += setCalories;
        }
        calories.setText(String.format(FormatUtils.locale, caloriesFormat, totalCalories));
        calories.setCompoundDrawablesRelative(DrawableUtils.getTintedDrawable(R.drawable.burn_18, Color.WHITE), null, null, null);
        // Only the "lb" unit converts; any other value, including null, shows kilograms. weightKg
        // is divided by 0.45359237 kilograms per pound and truncated, so 400 becomes 881.
        if ("lb".equals(Settings2.getWeightUnit())) {
            String value = FormatUtils.formatNumber((int) (weightKg / 0.45359237f));
            weight.setText(Program.appContext.getString(R.string.weight_in_lb, value));
        } else {
            String value = FormatUtils.formatNumber(weightKg);
            weight.setText(Program.appContext.getString(R.string.weight_in_kg, value));
        }
        weight.setCompoundDrawablesRelative(DrawableUtils.getTintedDrawable(R.drawable.dumbbell_18, Color.WHITE), null, null, null);
        duration.setText(Program.getPluralString(R.plurals.minutes, workoutTimeInMinutes));
        duration.setCompoundDrawablesRelative(DrawableUtils.getTintedDrawable(R.drawable.timer_18, Color.WHITE), null, null, null);

        // A new layout manager and adapter are set on every refresh, so the list follows the
        // current day index.
        planList.setLayoutManager(new LinearLayoutManager(getContext()));
        planList.setAdapter(new WorkoutPlanAdapter(workout.id, workout.blockAt(currentDay)));
    }

    /**
     * Lists the elements of one block, one row per element. Superset elements get view type 1 and
     * a nested list; all others get view type 0 and a single exercise row. A null block yields an
     * empty list.
     */
    public static final class WorkoutPlanAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public final String workoutId;
        public final Workout.Block day;

        public WorkoutPlanAdapter(String workoutId, Workout.Block day) {
            this.workoutId = workoutId;
            this.day = day;
        }

        @Override
        public int getItemCount() {
            if (day == null)
                return 0;
            return day.elements.size();
        }

        @Override
        public int getItemViewType(int position) {
            if (day.isSupersetAt(position))
                return 1;
            return 0;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            if (i == 0)
                return new WorkoutPlanAdapter.ExerciseViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_plan_exercise, viewGroup, false));

            return new WorkoutPlanAdapter.SupersetViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_plan_superset, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // A plain row shows the icon, title and weight of the element's first exercise. Its
            // subtitle joins the reps of every entry in the element, so an element of size 3 reads
            // like "10 + 8 + 6".
            if (holder.getItemViewType() == 0) {
                ExerciseViewHolder exerciseHolder = (ExerciseViewHolder) holder;
                TextView weightView = exerciseHolder.weight;
                Exercise exercise = day.exerciseAt(position, 0);
                exercise.loadIcon(exerciseHolder.icon);
                exerciseHolder.title.setText(exercise.title);
                StringBuilder sb = new StringBuilder();
                for (int k = 0; k < day.sizeAt(position); k++) {
                    if (sb.length() != 0) sb.append(" + ");
                    sb.append(FormatUtils.formatNumber(day.repsAt(position, k)));
                }
                exerciseHolder.subtitle.setText(sb.toString());
                if (exercise.isWeighted()) {
                    weightView.setText(WeightFormatter.format(day.weightPercentAt(position, 0)));
                    weightView.setVisibility(View.VISIBLE);
                    // Tapping the weight makes the same Navigation.openFragmentById call as the
                    // toolbar settings item.
                    weightView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Navigation.openFragmentById(workoutId);
                        }
                    });
                } else {
                    weightView.setVisibility(View.GONE);
                }
            } else {
                SupersetViewHolder supersetHolder = (SupersetViewHolder) holder;
                // Shows the repeat count as "x 3" and gives the inner list a fresh SupersetAdapter
                // for this element on every bind.
                supersetHolder.reps.setText(String.format(FormatUtils.locale, "x %d", day.supersetRepsAt(position)));
                supersetHolder.list.setAdapter(new SupersetAdapter(workoutId, day, position));
            }
        }

        /**
         * Inner list for one superset element, with one row per exercise inside the element at
         * elementIndex. It reuses the plain exercise layout and holder.
         */
        public static final class SupersetAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
            public final String workoutId;
            public final Workout.Block day;
            public final int elementIndex;

            public SupersetAdapter(String workoutId, Workout.Block day, int elementIndex) {
                this.workoutId = workoutId;
                this.day = day;
                this.elementIndex = elementIndex;
            }

            @Override
            public int getItemCount() {
                if (day == null)
                    return 0;
                return day.sizeAt(elementIndex);
            }

            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
                return new ExerciseViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_plan_exercise, viewGroup, false));
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                ExerciseViewHolder exerciseHolder = (ExerciseViewHolder) holder;
                Exercise exercise = day.exerciseAt(elementIndex, position);
                TextView weightView = exerciseHolder.weight;
                exercise.loadIcon(exerciseHolder.icon);
                exerciseHolder.title.setText(exercise.title);
                // Each inner row shows only its own rep count, unlike the joined reps of a plain
                // row.
                exerciseHolder.subtitle.setText(String.format(FormatUtils.locale, "%d", day.repsAt(elementIndex, position)));
                if (exercise.isWeighted()) {
                    weightView.setText(WeightFormatter.format(day.weightPercentAt(elementIndex, position)));
                    weightView.setVisibility(View.VISIBLE);
                    weightView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Navigation.openFragmentById(workoutId);
                        }
                    });
                } else {
                    weightView.setVisibility(View.GONE);
                }
            }
        }

        /**
         * Holds the views of the item_plan_exercise layout; both adapters bind through it.
         */
        public static final class ExerciseViewHolder extends RecyclerView.ViewHolder {
            public final AnimatedImageView icon;
            public final TextView title;
            public final TextView subtitle;
            public final TextView weight;

            public ExerciseViewHolder(View itemView) {
                super(itemView);

                icon = itemView.findViewById(R.id.icon);
                title = itemView.findViewById(R.id.title);
                subtitle = itemView.findViewById(R.id.subtitle);
                weight = itemView.findViewById(R.id.weight);
            }
        }

        /**
         * Holds the repeat-count label and the inner RecyclerView. The inner list gets its
         * LinearLayoutManager once here, so binding only swaps the adapter.
         */
        public static final class SupersetViewHolder extends RecyclerView.ViewHolder {
            public final TextView reps;
            public final RecyclerView list;

            public SupersetViewHolder(View itemView) {
                super(itemView);

                itemView.findViewById(R.id.title);
                reps = itemView.findViewById(R.id.reps);
                list = itemView.findViewById(R.id.list);
                list.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
            }
        }
    }
}
