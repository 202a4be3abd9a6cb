/*
 * Builds the workout editor as lists nested three deep: PlanView's rows are the header, the days,
 * the add-day row and the settings. An expanded day row gets an ElementAdapter, and each element
 * row gets an ExerciseAdapter for its sets or superset members. Edits go straight into the Workout
 * model, and set and round edits also bump workout.syncCounter. Weight and exercise picks go to
 * the WorkoutEditFragment with the day, element and set positions. Nested adapters are made anew
 * on each bind, so the model holds all state, and positions captured at bind time index into
 * block.elements.
 */
package app.adapters;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import activation.ClickHandler;
import app.workout.WorkoutEditFragment;

import com.talvenix.barbell.R;
import com.talvenix.barbell.ui.HorizontalPicker;
import com.talvenix.sportsprofile.ui.AnimatedImageView;

import data.WeightFormatter;
import icons.IconUtils;
import model.Exercise;
import workout.Workout;

/**
 * The editor's list for one workout: the header (title and image), one row per day, the add-day
 * row while there are fewer than 7 days, and the rest settings. An expanded day lists its
 * elements (ElementAdapter), and each element its sets or superset members (ExerciseAdapter).
 */
public final class PlanView extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The model that every row reads and writes; the nested adapters reach it through
     * planView.workout.
     */
    public final Workout workout;
    /**
     * Opens the weight and exercise pickers and supplies the strings used on bind.
     */
    public final WorkoutEditFragment fragment;

    public PlanView(Workout workout, WorkoutEditFragment fragment) {
        this.workout = workout;
        this.fragment = fragment;
    }

    /**
     * Inflates against parent so the view gets its layout params, without attaching it;
     * RecyclerView attaches the view itself.
     */
    static View inflate(ViewGroup parent, int layout) {
        return LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
    }

    static RecyclerView.ViewHolder actionRow(ViewGroup parent, int text) {
        // The root of item_edit_action must be a TextView, because it is cast to one to set the
        // action's text.
        View view = inflate(parent, R.layout.item_edit_action);
        ((TextView) view).setText(text);
        // ViewHolder is abstract, so an empty anonymous subclass wraps the row.
        return new RecyclerView.ViewHolder(view) {};
    }

    /** Opens the weight picker for a set; the result comes back to the fragment. */
    public void editWeight(int workoutPosition, int elementPosition, int setPosition, int value) {
        fragment.selectWeight(workoutPosition, elementPosition, setPosition, value);
    }

    /** Opens the exercise picker for a day: elementPosition -1 appends, else adds to that superset. */
    public void buildWorkoutDay(int day, int elementPosition) {
        fragment.addExercise(day, elementPosition);
    }

    @Override
    public int getItemCount() {
        // The header, the days and the settings row, plus the add-day row only while there are
        // fewer than 7 days: 3 days give 6 rows, and 7 days give 9 rows with no add-day row.
        return workout.blocks.size() + (workout.blocks.size() < 7 ? 3 : 2);
    }

    @Override
    public int getItemViewType(int position) {
        int days = workout.blocks.size();
        // Must agree with getItemCount: 0 is the header, 1 covers positions 1 to days, 2 is the
        // add-day row and 3 the settings row. With 3 days, position 4 is 2 and position 5 is 3;
        // with 7 days, position 8 equals days+1 but days<7 fails, so it is 3.
        if (position == 0) return 0;
        if (position <= days) return 1;
        return position == days + 1 && days < 7 ? 2 : 3;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0: return new HeaderHolder(inflate(parent, R.layout.item_edit_header), this);
            case 1: return new BlockHolder(inflate(parent, R.layout.item_edit_day));
            case 2: return actionRow(parent, R.string.add_day);
            default:
                // The settings row is a nested list built in code, as wide as the parent and as
                // tall as its content, over the same workout.
                RecyclerView list = new RecyclerView(parent.getContext());
                list.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                list.setLayoutManager(new LinearLayoutManager(parent.getContext()));
                list.setAdapter(new PlanSettingsAdapter(workout));
                return new RecyclerView.ViewHolder(list) {};
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Goes by the holder's type, so the cases match those of onCreateViewHolder.
        switch (holder.getItemViewType()) {
            case 0:
                HeaderHolder header = (HeaderHolder) holder;
                header.icon.setImageResource(IconUtils.getIconResource(workout.image));
                // setText fires the HeaderHolder's watcher, which writes the same title back
                // through workout.setTitle.
                header.title.setText(workout.title);
                break;
            case 1:
                BlockHolder h = (BlockHolder) holder;
                // Position 0 is the header, so day rows start at 1: position 1 shows
                // blocks.get(0).
                Workout.Block block = workout.blocks.get(position - 1);
                // The day index goes with the block, so a weight pick knows its day.
                h.day = block.setCount = position - 1;
                // The shown day number is the position itself, so the first day reads as day 1.
                h.title.setText(fragment.getString(R.string.day_n, position));
                h.title.setCompoundDrawablesRelativeWithIntrinsicBounds(block.expanded ? R.drawable.collapse_24 : R.drawable.expand_24, 0, 0, 0);
                h.title.setOnClickListener(new DayToggleListener(this, block, h));
                h.remove.setOnClickListener(new RemoveDayListener(this, h));
                // A collapsed day drops its adapter and hides the list; an expanded day gets a
                // fresh ElementAdapter on each bind, which reads the block anew.
                h.elementList.setAdapter(block.expanded ? new ElementAdapter(this, block, h) : null);
                h.elementList.setVisibility(block.expanded ? View.VISIBLE : View.GONE);
                break;
            case 2:
                // The add-day click goes to ActionClickListener with kind 0; the element and set
                // adapters use kinds 1 and 2.
                holder.itemView.setOnClickListener(new ActionClickListener(this, holder, 0));
                break;
            // Rebinding the settings row only refreshes its nested list, which keeps the
            // PlanSettingsAdapter it was built with.
            default:
                ((RecyclerView) holder.itemView).getAdapter().notifyDataSetChanged();
        }
    }

    public static final class HeaderHolder extends RecyclerView.ViewHolder {
        public final ImageView icon;
        public final EditText title;

        public HeaderHolder(View view, final PlanView planView) {
            super(view);
            icon = view.findViewById(R.id.icon);
            title = view.findViewById(R.id.title);
            // The watcher is added once per holder, and every change, whether typed or set on
            // bind, goes to the workout.
            title.addTextChangedListener(new TextWatcher() {
                @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
                @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
                @Override public void afterTextChanged(Editable s) {
                    planView.workout.setTitle(s.toString());
                }
            });
        }
    }

    /** One day: its title toggles it open, remove drops it, the list holds its elements. */
    public static final class BlockHolder extends RecyclerView.ViewHolder {
        public final TextView title;
        public final ImageView remove;
        public final RecyclerView elementList;
        /**
         * Index of the shown day, set on each bind; the superset add button reads it through
         * ElementAdapter.item.
         */
        public int day;

        public BlockHolder(View view) {
            super(view);
            title = view.findViewById(R.id.title);
            remove = view.findViewById(R.id.remove);
            elementList = view.findViewById(R.id.list);
            // A RecyclerView shows nothing without a layout manager, so it is set once here rather
            // than on each bind.
            elementList.setLayoutManager(new LinearLayoutManager(view.getContext()));
        }
    }

    /** The add-superset row of a day. */
    public static final class SupersetHolder extends RecyclerView.ViewHolder {
        public SupersetHolder(View view) {
            super(view);
        }
    }

    /**
     * The elements of one day, then the add-superset and add-exercise rows. item is the day row
     * that shows this list.
     */
    public static final class ElementAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public final PlanView planView;
        public final Workout.Block block;
        public final BlockHolder item;

        public ElementAdapter(PlanView planView, Workout.Block block, BlockHolder item) {
            this.planView = planView;
            this.block = block;
            this.item = item;
        }

        @Override
        public int getItemCount() {
            // The elements, then the add-superset and add-exercise rows: 2 elements give 4 rows.
            return block.elements.size() + 2;
        }

        @Override
        public int getItemViewType(int position) {
            int size = block.elements.size();
            // Positions below size are elements, typed 1 for a superset and 0 for a single
            // exercise; position size is the add-superset row and size+1 the add-exercise row.
            if (position < size) return block.isSupersetAt(position) ? 1 : 0;
            return position == size ? 2 : 3;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            switch (viewType) {
                case 0: return new ElementHolder(inflate(parent, R.layout.item_edit_element));
                case 1: return new NestedViewHolder(inflate(parent, R.layout.item_edit_element));
                // The add-superset row takes the action row's view into its own holder class.
                case 2: return new SupersetHolder(actionRow(parent, R.string.add_superset).itemView);
                default: return actionRow(parent, R.string.title_add_exercise);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            switch (holder.getItemViewType()) {
                case 0: {
                    final ElementHolder h = (ElementHolder) holder;
                    final Workout.Element element = block.elements.get(position);
                    // A single exercise's element has its exercise at index 0.
                    Exercise exercise = block.exerciseAt(position, 0);
                    exercise.loadIcon(h.icon);
                    h.title.setText(exercise.title);
                    // The adapter is kept so the add button can report the inserted row to it.
                    final ExerciseAdapter sets = new ExerciseAdapter(planView, block, position);
                    h.nestedList.setAdapter(sets);
                    // A new set repeats the reps of the last one.
                    h.add.setOnClickListener(v -> {
                        // An empty element starts with 12 reps; otherwise a last set of 8 reps
                        // gives a new set of 8.
                        element.addRep(element.size() == 0 ? 12 : element.repAt(element.size() - 1));
                        // Each model edit in this adapter bumps the workout's syncCounter.
                        planView.workout.syncCounter++;
                        // The new set sits at size-1, so only that row is inserted and bound.
                        sets.notifyItemInserted(element.size() - 1);
                    });
                    break;
                }
                case 1: {
                    NestedViewHolder h = (NestedViewHolder) holder;
                    final Workout.Superset superset = (Workout.Superset) block.elements.get(position);
                    // The picker shows the superset's rounds, limited to 1 to 10 by
                    // NestedViewHolder.
                    h.picker.setValue(superset.reps);
                    h.picker.setListener(value -> {
                        superset.reps = value;
                        planView.workout.syncCounter++;
                    });
                    h.nestedList.setAdapter(new ExerciseAdapter(planView, block, position));
                    // Adds an exercise to this superset: the day comes from the day row, the
                    // element position from this bind.
                    h.add.setOnClickListener(v -> planView.buildWorkoutDay(item.day, position));
                    break;
                }
                case 2:
                    // The add-superset click goes to ActionClickListener with kind 1.
                    holder.itemView.setOnClickListener(new ActionClickListener(this, holder, 1));
                    break;
                default:
                    // The add-exercise click goes to PlanClickListener with this adapter.
                    holder.itemView.setOnClickListener(new PlanClickListener(this));
            }
        }

        /** A single exercise: its sets, and a button that adds one. */
        public static class ElementHolder extends RecyclerView.ViewHolder {
            public final AnimatedImageView icon;
            public final TextView title, add;
            public final HorizontalPicker picker;
            public final RecyclerView nestedList;

            public ElementHolder(View view) {
                super(view);
                icon = view.findViewById(R.id.icon);
                title = view.findViewById(R.id.title);
                add = view.findViewById(R.id.add);
                picker = view.findViewById(R.id.picker);
                nestedList = view.findViewById(R.id.list);
                nestedList.setLayoutManager(new LinearLayoutManager(view.getContext()));
                add.setText(R.string.add_set);
                // A single exercise has no rounds, so its picker stays hidden; NestedViewHolder
                // shows it.
                picker.setVisibility(View.GONE);
            }
        }

        /** A superset: its rounds, its exercises, and a button that adds one to it. */
        public static final class NestedViewHolder extends ElementHolder {
            public NestedViewHolder(View view) {
                super(view);
                title.setText(R.string.title_superset);
                add.setText(R.string.title_add_exercise);
                icon.setVisibility(View.GONE);
                picker.setVisibility(View.VISIBLE);
                picker.setMin(1);
                // Rounds range from 1 to 10.
                picker.setMax(10);
            }
        }
    }

    /**
     * The rows of one element: the sets of an exercise, or the exercises of a superset, each with
     * its reps and weight. Only an exercise's sets can be removed.
     */
    public static final class ExerciseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public final PlanView planView;
        public final Workout.Block block;
        public final int exerciseIndex;

        public ExerciseAdapter(PlanView planView, Workout.Block block, int exerciseIndex) {
            this.planView = planView;
            this.block = block;
            this.exerciseIndex = exerciseIndex;
        }

        @Override
        public int getItemCount() {
            // One row per set of an exercise, or per exercise of a superset, as block.sizeAt
            // counts them.
            return block.sizeAt(exerciseIndex);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ExerciseHolder(inflate(parent, R.layout.item_edit_set));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ExerciseHolder h = (ExerciseHolder) holder;
            // The element's kind decides the title, the reps listener and whether the remove
            // button shows.
            boolean superset = block.isSupersetAt(exerciseIndex);
            Exercise exercise = block.exerciseAt(exerciseIndex, position);
            // A superset row names its exercise; a set row is numbered from 1, so position 0 shows
            // set 1.
            h.title.setText(superset ? exercise.title : planView.fragment.getString(R.string.set_number, position + 1));
            h.picker.setValue(block.repsAt(exerciseIndex, position));
            // Superset members and plain sets get different listeners for their reps.
            h.picker.setListener(superset ? new PickerValueListener(this, h) : new SettingPickerListener(this, h));
            // An exercise has one weight for all its sets; it shows on the first set.
            boolean weighted = exercise.isWeighted() && (superset || position == 0);
            // INVISIBLE rather than GONE keeps the weight's space in the row.
            h.weight.setVisibility(weighted ? View.VISIBLE : View.INVISIBLE);
            h.weight.setText(WeightFormatter.format(block.weightPercentAt(exerciseIndex, position)));
            // The weight click goes to ActionClickListener with kind 2.
            h.weight.setOnClickListener(new ActionClickListener(this, h, 2));
            h.remove.setVisibility(superset ? View.GONE : View.VISIBLE);
            // ClickHandler with kind 3 handles the removal; the button is hidden for superset
            // members.
            h.remove.setOnClickListener(new ClickHandler(this, 3, h));
        }

        public static final class ExerciseHolder extends RecyclerView.ViewHolder {
            public final TextView title, weight;
            public final HorizontalPicker picker;
            public final ImageView remove;

            public ExerciseHolder(View view) {
                super(view);
                title = view.findViewById(R.id.title);
                weight = view.findViewById(R.id.weight);
                picker = view.findViewById(R.id.picker);
                remove = view.findViewById(R.id.remove);
                picker.setMin(1);
                // Reps range from 1 to 100.
                picker.setMax(100);
            }
        }
    }
}
