/*
 * Shows the details of one recorded workout session: its date, workout title, body-parts chart,
 * duration, total weight, calories and the exercises performed. onCreate restores the session from
 * a cache entry named in the arguments, onCreateView binds the views, and onActivityCreated fills
 * them in. Until the app is activated, a blur layer and a lock view cover the content; tapping
 * either one starts activation, and updateLock applies this state on creation and on every resume.
 * The nested StatisticsAdapter draws exercise rows and superset rows, and folds repeated superset
 * rounds into one round with a multiplier.
 */
package app.workout;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvenix.barbell.Program;
import com.talvenix.barbell.R;
import com.talvenix.barbell.ui.BlurringView;
import com.talvenix.barbell.ui.BodyPartsChartView;
import com.talvenix.sportsprofile.ui.AnimatedImageView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import activation.ActivationHelper;
import data.Formatters;
import data.WeightFormatter;
import data.ExerciseRepository;
import model.Exercise;
import util.CacheUtils;
import util.ColorUtils;
import util.DrawableUtils;
import util.FormatUtils;
import workout.Session;
import workout.Workout;

public class StatisticsDetailsFragment extends BaseFragment {
    /**
     * Parsed in onCreate; every view-filling step in onActivityCreated reads from it.
     */
    public Session statistics;

    public TextView titleView;
    public BodyPartsChartView bodyPartsChart;
    public TextView durationView, weightView, caloriesView;
    public RecyclerView planList;
    public BlurringView blurView;
    public View lockView;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Formats as a two-digit day, the full month name and 24-hour time, in the app's locale.
        DateFormat df = new SimpleDateFormat("dd MMMM, HH:mm", FormatUtils.locale);
        // The session id is used to look up its workout, and when none is found the subtitle stays
        // unset.
        Workout workout = WeightFormatter.getWorkout(statistics.id);
        setTitle(R.string.title_statistics);
        if (workout != null) setSubtitle(workout.title);
        // statistics.date is passed to Date as milliseconds since the epoch.
        titleView.setText(df.format(new Date(statistics.date)));
        bodyPartsChart.setData(statistics);

        durationView.setText(Formatters.formatDuration(statistics.duration));
        // Relative drawables are given in start, top, end, bottom order, so the icon sits at the
        // start edge; its accent colour comes from the current theme.
        durationView.setCompoundDrawablesRelative(DrawableUtils.getTintedDrawable(R.drawable.timer_18, ColorUtils.getThemeColor(R.attr.colorAccent)), null, null, null);

        weightView.setText(Formatters.formatWeight(statistics.totalWeight));

        // Small values keep one decimal and larger ones are rounded: 85.37 shows as 85.4, and
        // 250.6 as 251.
        String pattern = (statistics.calories < 100) ? "%.1f" : "%.0f";
        caloriesView.setText(String.format(FormatUtils.locale, pattern, statistics.calories));
        caloriesView.setCompoundDrawablesRelative(DrawableUtils.getTintedDrawable(R.drawable.burn_18, ColorUtils.getThemeColor(R.attr.colorAccent)), null, null, null);

        // Turns off nested scrolling for the list, so it does not start nested scrolls with the
        // views that enclose it.
        planList.setNestedScrollingEnabled(false);
        planList.setLayoutManager(new LinearLayoutManager(getContext()));
        planList.setAdapter(new StatisticsAdapter(statistics.exercises));

        // Sets the lock state once the views are filled; onResume applies it again.
        updateLock();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The arguments hold only a cache key: the session JSON is fetched through CacheUtils and
        // then parsed. With no arguments, null goes to the parser.
        statistics = Session.fromJsonString(getArguments() == null ? null : CacheUtils.get(getArguments().getString("statistics")));

        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_statistics_details, container, false);

        titleView = root.findViewById(R.id.title);
        bodyPartsChart = root.findViewById(R.id.bodyParts);
        durationView = root.findViewById(R.id.duration);
        weightView = root.findViewById(R.id.weight);
        caloriesView = root.findViewById(R.id.calories);
        planList = root.findViewById(R.id.plan);
        blurView = root.findViewById(R.id.blur);
        // The blur layer takes the whole root as the view it blurs.
        blurView.setBlurredView(root);
        lockView = root.findViewById(R.id.lock);

        // One listener serves both views, so tapping the blur or the lock starts activation.
        StatisticsClickListener clickListener = new StatisticsClickListener();
        blurView.setOnClickListener(clickListener);
        lockView.setOnClickListener(clickListener);

        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        updateLock();
    }

    /**
     * Using INVISIBLE rather than GONE leaves the layout unchanged when the app is activated. When
     * locked, the blur is invalidated so it redraws over the current content.
     */
    public void updateLock() {
        if (ActivationHelper.isActivated(Program.appContext)) {
            blurView.setVisibility(View.INVISIBLE);
            lockView.setVisibility(View.INVISIBLE);
        } else {
            lockView.setVisibility(View.VISIBLE);
            blurView.setVisibility(View.VISIBLE);
            blurView.invalidate();
        }
    }

    /**
     * Used both for the top-level plan and for each superset's inner list; view type 0 is a single
     * exercise and type 1 is a superset.
     */
    public static final class StatisticsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public final List<Session.Entry> items;

        public StatisticsAdapter(List<Session.Entry> items) {
            this.items = items;
        }

        @Override
        public int getItemCount() {
            // A null list shows as empty.
            return (items == null) ? 0 : items.size();
        }

        @Override
        public int getItemViewType(int position) {
            // The type decides which layout and holder onCreateViewHolder builds and which branch
            // onBindViewHolder takes, so both methods depend on these two values.
            return (items.get(position).isSuperset()) ? 1 : 0;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == 0) {
                return new ExerciseViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_statictics_exercise, parent, false));
            }

            return new SupersetViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_plan_superset, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            if (viewHolder.getItemViewType() == 0) {
                ExerciseViewHolder holder = (ExerciseViewHolder) viewHolder;
                TextView weight = holder.weight;

                Session.ExerciseEntry entry = (Session.ExerciseEntry) items.get(position);

                // The exercise is looked up by id to get its icon, its title and whether it is
                // weighted.
                Exercise ex = ExerciseRepository.get(entry.exerciseId);
                ex.loadIcon(holder.icon);
                holder.title.setText(ex.title);

                // Joins the reps of each set with plus signs: sets of 12, 10 and 8 show as 12 + 10
                // + 8.
                StringBuilder sb = new StringBuilder();
                for (int repsNum : entry.reps) {
                    if (sb.length() != 0) sb.append(" + ");
                    sb.append(FormatUtils.formatNumber(repsNum));
                }
                holder.subtitle.setText(sb.toString());

                // The weight appears only for weighted exercises; otherwise it is taken out of the
                // layout.
                if (ex.isWeighted()) {
                    weight.setText(WeightFormatter.format(entry.weightPercent));
                    weight.setVisibility(View.VISIBLE);
                } else {
                    weight.setVisibility(View.GONE);
                }
                return;
            }

            SupersetViewHolder holder = (SupersetViewHolder) viewHolder;
            RecyclerView exerciseList = holder.list;
            TextView superSetReps = holder.reps;

            Session.SupersetEntry superSet = (Session.SupersetEntry) items.get(position);
            // When every round repeats the same exercises, show a single round with a multiplier
            List<Session.Entry> superSetList = null;
            // With a single round the entries are used directly, so the multiplier still shows, as
            // x 1.
            if (superSet.reps == 1) {
                superSetList = superSet.entries;
            } else {
                // Rounds can repeat only when the entries split evenly into reps groups. With 6
                // entries and reps 3, each round holds 2 entries, and the rounds are [0,2), [2,4)
                // and [4,6).
                if ((superSet.entries.size() % superSet.reps) == 0) {
                    boolean allEquals = true;
                    int count = superSet.entries.size() / superSet.reps;
                    List<Session.Entry> firstList = superSet.entries.subList(0, count);
                    for (int j = 1; j < superSet.reps; ++j) {
                        List<Session.Entry> nextList = superSet.entries.subList(count * j, count * (j + 1));
                        for (int k = 0; k < firstList.size(); ++k) {
                            // Entries are cast to ExerciseEntry, so this comparison expects rounds
                            // made only of exercise entries.
                            Session.ExerciseEntry firstEntry = (Session.ExerciseEntry) firstList.get(k);
                            Session.ExerciseEntry nextEntry = (Session.ExerciseEntry) nextList.get(k);
                            // A round matches the first only if every position has the same
                            // exercise id, the same weight percentage and the same reps set by
                            // set. The first difference ends both loops.
                            if (!TextUtils.equals(firstEntry.exerciseId, nextEntry.exerciseId)) {
                                allEquals = false;
                                break;
                            }

                            if (firstEntry.weightPercent != nextEntry.weightPercent) {
                                allEquals = false;
                                break;
                            }
                            if (firstEntry.reps.size() != nextEntry.reps.size()) {
                                allEquals = false;
                                break;
                            }
                            for (int r = 0; r < firstEntry.reps.size(); ++r) {
                                if (!Objects.equals(firstEntry.reps.get(r), nextEntry.reps.get(r))) {
                                    allEquals = false;
                                    break;
                                }
                            }
                            if (!allEquals) {
                                break;
                            }
                        }
                        if (!allEquals) {
                            break;
                        }
                    }

                    if (allEquals) {
                        // Copies the first round out of the sublist view into a separate list for
                        // the inner adapter.
                        superSetList = new ArrayList(firstList);
                    }
                }
            }

            // Without a repeating pattern, all entries are listed and the multiplier is hidden but
            // keeps its space.
            if (superSetList == null) {
                superSetReps.setVisibility(View.INVISIBLE);
                exerciseList.setAdapter(new StatisticsAdapter(superSet.entries));
            } else {
                superSetReps.setVisibility(View.VISIBLE);
                superSetReps.setText(String.format(FormatUtils.locale, "x %d", superSet.reps));
                exerciseList.setAdapter(new StatisticsAdapter(superSetList));
            }
        }

        /**
         * Holds the row's views, found once when the holder is created, so binding does not search
         * the layout again.
         */
        public static final class ExerciseViewHolder extends RecyclerView.ViewHolder {
            public final AnimatedImageView icon;
            public final TextView title, subtitle, weight;

            public ExerciseViewHolder(View root) {
                super(root);
                icon = root.findViewById(R.id.icon);
                title = root.findViewById(R.id.title);
                subtitle = root.findViewById(R.id.subtitle);
                weight = root.findViewById(R.id.weight);
            }
        }

        public static final class SupersetViewHolder extends RecyclerView.ViewHolder {
            public final TextView reps;
            public final RecyclerView list;

            public SupersetViewHolder(View root) {
                super(root);
                TextView title = root.findViewById(R.id.title);
                reps = root.findViewById(R.id.reps);
                list = root.findViewById(R.id.list);
                // The layout manager is set once per holder; binding only swaps the adapter.
                list.setLayoutManager(new LinearLayoutManager(root.getContext()));
            }
        }
    }
}
