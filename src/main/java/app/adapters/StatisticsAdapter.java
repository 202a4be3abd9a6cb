/*
 * Lists workout history for statistics. Position 0 is a summary row that reads totalVolume,
 * totalTime and totalCalories. Each later position shows items[position - 1], which is either a
 * DateRow heading or an ExerciseRow for one Session. getItemViewType returns 0 for the summary and
 * otherwise the row's own type (2 for dates, 1 for exercises), onCreateViewHolder picks the layout
 * from that type, and onBindViewHolder casts the holder and the row to match. Callers fill the
 * totals and the selected positions; the adapter only reads them when binding.
 */
package app.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import com.talvenix.barbell.Program;
import com.talvenix.barbell.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import util.ColorUtils;
import util.DrawableUtils;
import icons.IconUtils;
import data.Formatters;
import data.WeightFormatter;
import workout.Session;
import workout.Workout;

public final class StatisticsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * No Locale is passed, so the weekday and month names follow the device's default locale.
     */
    public static final SimpleDateFormat dayFormat = new SimpleDateFormat("EEE, dd MMMM");
    public static final SimpleDateFormat isoDateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * A null or empty list yields no rows at all, not even the summary.
     */
    public ArrayList<StatisticsRow> items;
    /**
     * Stores adapter positions (the items index plus 1), which are matched by boxed Integer in
     * onBindViewHolder.
     */
    public final ArrayList<Integer> selected = new ArrayList<>();
    public int totalVolume = 0;
    public int totalTime = 0;
    public float totalCalories = 0.0F;

    /**
     * getViewType must return 2 for rows bound as DateRow. Any value other than 0 and 2 gets an
     * ItemViewHolder and is cast to ExerciseRow when bound.
     */
    public abstract static class StatisticsRow {
        public abstract int getViewType();
    }

    public static final class ItemViewHolder extends RecyclerView.ViewHolder {
        public final ImageView icon;
        public final TextView title;
        public final TextView subtitle;
        public final TextView subtitle2;
        public final TextView calories;
        public final TextView duration;

        public ItemViewHolder(View view) {
            super(view);
            this.icon = (ImageView) view.findViewById(R.id.icon);
            this.title = (TextView) view.findViewById(R.id.title);
            this.subtitle = (TextView) view.findViewById(R.id.subtitle);
            this.subtitle2 = (TextView) view.findViewById(R.id.subtitle2);
            this.calories = (TextView) view.findViewById(R.id.calories);
            this.duration = (TextView) view.findViewById(R.id.duration);
        }
    }

    public static final class SummaryViewHolder extends RecyclerView.ViewHolder {
        public final TextView weight;
        public final TextView calories;
        public final TextView duration;

        public SummaryViewHolder(View view) {
            super(view);
            this.weight = (TextView) view.findViewById(R.id.weight);
            this.calories = (TextView) view.findViewById(R.id.calories);
            this.duration = (TextView) view.findViewById(R.id.duration);
        }
    }

    public static final class ExerciseRow extends StatisticsRow {
        public Session session;

        @Override
        public final int getViewType() {
            return 1;
        }
    }

    public static final class DateViewHolder extends RecyclerView.ViewHolder {
        public final TextView date;

        public DateViewHolder(View view) {
            super(view);
            this.date = (TextView) view.findViewById(R.id.date);
        }
    }

    public static final class DateRow extends StatisticsRow {
        public String label;

        @Override
        public final int getViewType() {
            return 2;
        }
    }

    public final boolean hasSelection() {
        return !this.selected.isEmpty();
    }

    @Override
    public final int getItemCount() {
        ArrayList arrayList = this.items;
        // One extra row for the summary header
        return (arrayList == null || arrayList.isEmpty()) ? 0 : this.items.size() + 1;
    }

    @Override
    public final int getItemViewType(int i) {
        if (i == 0) {
            return 0;
        }
        // Positions are shifted by one because position 0 is the summary.
        return this.items.get(i - 1).getViewType();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // The holder's view type chooses the branch, and the default case covers type 1 and any
        // other type.
        switch (viewHolder.getItemViewType()) {
            case 0:
                SummaryViewHolder summaryViewHolder = (SummaryViewHolder) viewHolder;
                TextView weightView = summaryViewHolder.weight;
                TextView durationView = summaryViewHolder.duration;
                TextView caloriesView = summaryViewHolder.calories;
                // Integer division truncates, so a totalVolume of 2500 passes 2 to the tons
                // plural.
                weightView.setText(Program.getPluralString(R.plurals.tons, this.totalVolume / 1000));
                float calories = this.totalCalories;
                // Totals under 100 keep one decimal, for example 42.5 shows "42.5", while 250.4
                // shows "250". The separator follows the default locale.
                caloriesView.setText(String.format(calories < 100.0F ? "%.1f" : "%.0f", Float.valueOf(calories)));
                // The tinted icon goes in the top slot, since the arguments are start, top, end,
                // bottom.
                caloriesView.setCompoundDrawablesRelative(null, DrawableUtils.getTintedDrawable(R.drawable.burn_18, ColorUtils.getThemeColor(R.attr.theme_color_200)), null, null);
                durationView.setText(Formatters.formatDuration(this.totalTime));
                durationView.setCompoundDrawablesRelative(null, DrawableUtils.getTintedDrawable(R.drawable.timer_18, ColorUtils.getThemeColor(R.attr.theme_color_200)), null, null);
                return;
            case 2:
                DateViewHolder dateViewHolder = (DateViewHolder) viewHolder;
                // The same one-row offset as getItemViewType maps the position back into items.
                DateRow dateRow = (DateRow) this.items.get(i - 1);
                dateViewHolder.date.setText(dateRow.label);
                return;
            default:
                Session session = ((ExerciseRow) this.items.get(i - 1)).session;
                ItemViewHolder itemViewHolder = (ItemViewHolder) viewHolder;
                TextView titleView = itemViewHolder.title;
                ImageView imageView = itemViewHolder.icon;
                // This matches against adapter position i, so callers must store positions that
                // include the summary offset.
                boolean contains = this.selected.contains(Integer.valueOf(i));
                // The lookup uses the session id. A null result gives the fitness fallback icon
                // and the pref_undefined title.
                Workout findWorkout = WeightFormatter.getWorkout(session.id);
                // Selection takes precedence over the workout icon, which shows again once the
                // position leaves selected.
                if (contains) {
                    imageView.setImageDrawable(DrawableUtils.getTintedDrawable(R.drawable.circle_select, ColorUtils.getThemeColor(R.attr.colorAccent)));
                } else {
                    if (findWorkout != null) {
                        // Glide loads the workout's icon resource and rounds its corners with a
                        // radius of m_size_8 in pixels.
                        RequestBuilder<Drawable> request = Glide.with(Program.appContext).load(IconUtils.getIconResource(findWorkout.image));
                        Context context = Program.appContext;
                        int dimensionPixelSize = context.getResources().getDimensionPixelSize(R.dimen.m_size_8);
                        request.optionalTransform(new RoundedCorners(dimensionPixelSize)).into(imageView);
                    } else {
                        imageView.setImageDrawable(DrawableUtils.getTintedDrawable(R.drawable.fitness, ColorUtils.getThemeColor(R.attr.colorAccent)));
                    }
                }
                if (findWorkout != null) {
                    titleView.setText(findWorkout.title);
                } else {
                    titleView.setText(R.string.pref_undefined);
                }
                TextView subtitleView = itemViewHolder.subtitle;
                TextView itemDurationView = itemViewHolder.duration;
                TextView itemCaloriesView = itemViewHolder.calories;
                TextView subtitle2View = itemViewHolder.subtitle2;
                // The weight line is always set; the three fields below hide when their value is
                // zero.
                subtitleView.setText(Formatters.formatWeight(session.totalWeight));
                // Each field sets its visibility both ways because holders are reused. Hiding uses GONE
                // and collapses the space.
                if (session.day == 0) {
                    subtitle2View.setVisibility(View.GONE);
                } else {
                    subtitle2View.setVisibility(View.VISIBLE);
                    subtitle2View.setText(Program.appContext.getString(R.string.day_n, Integer.valueOf(session.day)));
                }
                if (session.calories == 0.0F) {
                    itemCaloriesView.setVisibility(View.GONE);
                } else {
                    itemCaloriesView.setVisibility(View.VISIBLE);
                    float sessionCalories = session.calories;
                    itemCaloriesView.setText(String.format(sessionCalories < 100.0F ? "%.1f" : "%.0f", Float.valueOf(sessionCalories)));
                }
                // Both branches return, so a zero duration ends the bind with the duration view
                // collapsed.
                if (session.duration == 0L) {
                    itemDurationView.setVisibility(View.GONE);
                    return;
                } else {
                    itemDurationView.setVisibility(View.VISIBLE);
                    itemDurationView.setText(Formatters.formatDuration(session.duration));
                    return;
                }
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // View type 0 inflates the summary layout, 2 the date layout, and any other type the
        // session item layout.
        return i == 0 ? new SummaryViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_statistics_summary, viewGroup, false)) : i == 2 ? new DateViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_statistics_date, viewGroup, false)) : new ItemViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_statistics, viewGroup, false));
    }
}
