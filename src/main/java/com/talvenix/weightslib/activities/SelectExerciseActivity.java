/*
 * Shows every visible exercise grouped by body part in a RecyclerView. Its rows are one
 * collapsible group per entry in BodyParts.KEYS plus a final add-exercise row. buildGroups
 * assembles the groups from built-in and custom exercises. BodyPartAdapter binds each group's
 * title and, only when the group is expanded, a nested ExerciseAdapter for its exercises. Custom
 * exercises carry an edit button, and startEditor opens EditExerciseActivity with request code
 * 21913; a successful result rebuilds the whole list with the edited exercise's body part
 * expanded.
 */
package com.talvenix.weightslib.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DividerItemDecoration;

import activation.BaseActivity;
import activation.ClickHandler;

import com.talvenix.barbell.R;
import com.talvenix.sportsprofile.ui.AnimatedImageView;

import util.ColorUtils;
import util.DrawableUtils;

import model.BodyParts;
import model.Exercise;

import listeners.AddExerciseClickListener;
import listeners.BodyPartClickListener;
import listeners.ExerciseItemClickListener;

import data.ExerciseRepository;

import java.util.ArrayList;
import java.util.List;

public class SelectExerciseActivity extends BaseActivity {

    public RecyclerView list;
    /**
     * Equipment keys allowed for custom exercises, read from the "equipment_for_custom_exercises"
     * extra and forwarded unchanged as EditExerciseActivity's "equipment" extra.
     */
    public String[] equipment;
    /**
     * Both positions come from the launching intent and are -1 when absent.
     */
    public int workoutPosition;
    public int elementPosition;

    /**
     * Created once with the activity and handed to every adapter built in onCreate and
     * onActivityResult, so all rows reach this same activity.
     */
    public final BodyPartAdapter.ExerciseClickListener clickListener = new BodyPartAdapter.ExerciseClickListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        equipment = getIntent().getStringArrayExtra("equipment_for_custom_exercises");
        workoutPosition = getIntent().getIntExtra("workoutPosition", -1);
        elementPosition = getIntent().getIntExtra("elementPosition", -1);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        setSupportActionBar(findViewById(R.id.toolbar));
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setTitle(R.string.title_add_exercise);
        }

        list = findViewById(R.id.list);
        RecyclerView.LayoutManager lm = new LinearLayoutManager(this);
        list.setLayoutManager(lm);
        list.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        // The first list is built without an expanded key; only onActivityResult passes one.
        ArrayList<BodyPartGroup> groups = buildGroups(null);
        BodyPartAdapter adapter = new BodyPartAdapter(groups, clickListener);
        list.setAdapter(adapter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results from editor request 21913 rebuild the list; a discarded edit
        // leaves the current adapter and its expansion state as they were.
        if (requestCode == 21913 && resultCode == RESULT_OK) {
            // Reopen the list with the edited exercise's body part expanded
            Exercise exercise = ExerciseRepository.get(data.getStringExtra("id"));
            // A new adapter replaces the old one because buildGroups reads the repository again
            // and so picks up the saved exercise.
            ArrayList<BodyPartGroup> groups = buildGroups(exercise.bodyPart());
            BodyPartAdapter adapter = new BodyPartAdapter(groups, clickListener);
            list.setAdapter(adapter);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds one group per key in BodyParts.KEYS order and expands those whose key equals
     * expandedKey. It then fills the groups from the repository, loading the built-in or custom
     * map first if it is still null.
     */
    public static ArrayList<BodyPartGroup> buildGroups(String expandedKey) {
        ArrayList<BodyPartGroup> groups = new ArrayList<>();
        for (String key : BodyParts.KEYS) {
            BodyPartGroup group = new BodyPartGroup();
            group.key = key;
            group.label = BodyParts.label(key);
            group.exercises = new ArrayList<>();
            group.expanded = TextUtils.equals(key, expandedKey);
            groups.add(group);
        }

        if (ExerciseRepository.builtIn == null)
            ExerciseRepository.loadBuiltIn();
        if (ExerciseRepository.custom == null)
            ExerciseRepository.loadCustom();

        // Built-in exercises plus the custom ones that are not hidden
        ArrayList<Exercise> allExercises = new ArrayList<>();
        // Within a group, built-in exercises come before custom ones, each in the order its map's
        // values() yields them.
        allExercises.addAll(ExerciseRepository.builtIn.values());
        for (Exercise ex : ExerciseRepository.custom.values()) {
            if (!ex.hidden)
                allExercises.add(ex);
        }

        // Each exercise goes into the group whose key equals its bodyPart(); an exercise whose
        // body part is not in BodyParts.KEYS matches no group and is left out of the list.
        for (Exercise e : allExercises) {
            String key = e.bodyPart();
            BodyPartGroup group = null;
            for (BodyPartGroup item : groups) {
                if (item.key.equals(key)) {
                    group = item;
                    break;
                }
            }
            if (group != null)
                group.exercises.add(e);
        }
        return groups;
    }

    /**
     * The id extra is set only for a non-empty id, so a null or empty id makes the editor create a
     * new exercise. The request code must stay 21913 to match onActivityResult.
     */
    public static void startEditor(SelectExerciseActivity activity, @Nullable String exerciseId) {
        Intent data = new Intent(activity, EditExerciseActivity.class);
        if (!TextUtils.isEmpty(exerciseId))
            data.putExtra("id", exerciseId);
        data.putExtra("equipment", activity.equipment);
        activity.startActivityForResult(data, 21913);
    }

    public static final class BodyPartGroup {
        public String key;
        public String label;
        /**
         * Raw list holding Exercise objects; ExerciseAdapter receives it as a List<Exercise>.
         */
        public ArrayList exercises;
        public boolean expanded;
    }

    public static final class BodyPartAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Raw list of BodyPartGroup objects, cast back for each row in onBindViewHolder; it is the
         * same list that buildGroups returned.
         */
        public final ArrayList items;
        public final ExerciseClickListener listener;

        public BodyPartAdapter(ArrayList items, ExerciseClickListener listener) {
            this.items = items;
            this.listener = listener;
        }

        // The row after the last body part is the "add exercise" button
        @Override
        public int getItemViewType(int position) {
            return (position < items.size()) ? 0 : 1;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == 1) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_add_exercise, parent, false);
                return new AddExerciseViewHolder(view);
            }
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_body_part_exercises, parent, false);
            return new BodyPartViewHolder(view);
        }

        @Override
        public int getItemCount() {
            // One row more than there are groups, for the add-exercise row at position
            // items.size().
            return items.size() + 1;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (getItemViewType(position) == 0) {
                BodyPartViewHolder h = (BodyPartViewHolder) holder;
                final BodyPartGroup group = (BodyPartGroup) items.get(position);
                final TextView title = h.title;
                final RecyclerView list = h.exerciseList;
                title.setText(group.label);
                // The leading icon is the collapse arrow when the group is expanded and the expand
                // arrow otherwise, tinted with the theme's colorPrimary.
                title.setCompoundDrawablesRelative(
                        DrawableUtils.getTintedDrawable(group.expanded ? R.drawable.collapse_24 : R.drawable.expand_24, ColorUtils.getThemeColor(R.attr.colorPrimary)),
                        null,
                        null,
                        null
                );
                // A fresh listener on each bind carries the current group and holder, because a
                // recycled holder can show a different group each time.
                title.setOnClickListener(new BodyPartClickListener(this, group, h));

                // Collapsed groups get a null adapter and are hidden, so their exercise rows are
                // not created until the group is expanded and rebound.
                list.setAdapter(group.expanded ? new ExerciseAdapter(group.exercises, listener) : null);
                list.setVisibility(group.expanded ? View.VISIBLE : View.GONE);
                return;
            } else if (getItemViewType(position) == 1) {
                AddExerciseViewHolder h = (AddExerciseViewHolder) holder;
                h.itemView.setOnClickListener(new AddExerciseClickListener(this));
            }
        }

        /** Reaches the activity from its rows. */
        public static class ExerciseClickListener {
            public final SelectExerciseActivity activity;

            public ExerciseClickListener(SelectExerciseActivity activity) {
                this.activity = activity;
            }
        }

        public static final class BodyPartViewHolder extends RecyclerView.ViewHolder {
            public final TextView title;
            public final RecyclerView exerciseList;

            public BodyPartViewHolder(@NonNull View itemView) {
                super(itemView);
                title = itemView.findViewById(R.id.title);
                exerciseList = itemView.findViewById(R.id.list);
                RecyclerView.LayoutManager lm = new LinearLayoutManager(itemView.getContext());
                // Each nested list gets its own LinearLayoutManager, because a layout manager can
                // belong to only one RecyclerView.
                exerciseList.setLayoutManager(lm);
            }
        }

        public static final class AddExerciseViewHolder extends RecyclerView.ViewHolder {

            public AddExerciseViewHolder(@NonNull View itemView) {
                super(itemView);
            }
        }

        public static final class ExerciseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

            public final List<Exercise> exercises;
            public final ExerciseClickListener listener;

            public ExerciseAdapter(List<Exercise> exercises, ExerciseClickListener listener) {
                this.exercises = exercises;
                this.listener = listener;
            }

            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_exercise, parent, false);
                return new ExerciseViewHolder(view);
            }

            @Override
            public int getItemCount() {
                // A null exercise list counts as empty, giving no rows.
                return exercises == null ? 0 : exercises.size();
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                ExerciseViewHolder h = (ExerciseViewHolder) holder;
                final Exercise exercise = exercises.get(position);
                final TextView title = h.title;
                final ImageView editButton = h.editButton;

                title.setText(exercise.title);
                exercise.loadIcon(h.icon);

                h.itemView.setOnClickListener(new ExerciseItemClickListener(this, exercise, 0));
                // Only custom exercises (ids starting with "#") can be edited
                if (exercise.id.startsWith("#")) {
                    // These are the "#"-plus-timestamp ids that EditExerciseActivity gives the
                    // exercises it creates.
                    editButton.setVisibility(View.VISIBLE);
                    editButton.setOnClickListener(new ClickHandler(this, 2, exercise));
                } else {
                    // Visibility is set in both branches because holders are recycled between
                    // custom and built-in exercises.
                    editButton.setVisibility(View.GONE);
                }
            }

            public static final class ExerciseViewHolder extends RecyclerView.ViewHolder {
                public final AnimatedImageView icon;
                public final TextView title;
                public final ImageView editButton;

                public ExerciseViewHolder(@NonNull View itemView) {
                    super(itemView);
                    icon = itemView.findViewById(R.id.icon);
                    title = itemView.findViewById(R.id.title);
                    editButton = itemView.findViewById(R.id.edit);
                }
            }
        }

    }


}
