/*
 * Shows the workouts in items as rows of one layout, followed by a single rate row while the
 * "pref_liked" setting is false. Each workout row shows its icon, its title, and either a daily
 * label or a count of days, and its lock icon depends on the row's position and on activation.
 * Workout rows and the rate row share one holder type, so every bind sets each view's content and
 * visibility again.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvenix.barbell.Program;
import com.talvenix.barbell.R;

import java.util.ArrayList;

import activation.ActivationHelper;
import icons.IconUtils;
import settings.Settings2;
import workout.Workout;

public final class GroupListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Raw list whose elements are cast to Workout when bound. It must be non-null before any bind;
     * a null list makes getItemCount report no rows, which also hides the rate row.
     */
    public ArrayList items;

    /**
     * Keeps only icon, lock, title and subtitle from the inflated item_group layout, so later
     * binds need no view lookups.
     */
    public static final class GroupViewHolder extends RecyclerView.ViewHolder {
        public final ImageView icon;
        public final ImageView lock;
        public final TextView title;
        public final TextView subtitle;

        public GroupViewHolder(View view) {
            super(view);
            FrameLayout frame = (FrameLayout) view.findViewById(R.id.frame);
            this.icon = (ImageView) view.findViewById(R.id.icon);
            view.findViewById(R.id.cover);
            this.lock = (ImageView) view.findViewById(R.id.lock);
            this.title = (TextView) view.findViewById(R.id.title);
            this.subtitle = (TextView) view.findViewById(R.id.subtitle);
        }
    }

    @Override
    public final int getItemCount() {
        // A null list returns 0 before the setting is read, so onBindViewHolder is never reached
        // with a null list.
        ArrayList arrayList = this.items;
        if (arrayList == null) {
            return 0;
        }
        // An extra "rate the app" row is shown until the user has liked the app
        return Settings2.getBoolean("pref_liked", false) ? arrayList.size() : arrayList.size() + 1;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        final GroupViewHolder groupViewHolder = (GroupViewHolder) viewHolder;
        // Positions below items.size() are workouts. The single position equal to items.size()
        // exists only while pref_liked is false, and it falls through to the rate row.
        if (i < this.items.size()) {
            Workout workout = (Workout) this.items.get(i);
            ImageView imageView = groupViewHolder.icon;
            TextView textView = groupViewHolder.title;
            TextView textView2 = groupViewHolder.subtitle;
            imageView.setImageResource(IconUtils.getIconResource(workout.image));
            textView.setText(workout.title);
            textView.setVisibility(View.VISIBLE);
            // A workout with one block shows the daily label; for example, 3 blocks give the
            // days_in_week plural for 3.
            if (workout.blocks.size() == 1) {
                textView2.setText(R.string.daily);
            } else {
                textView2.setText(Program.getPluralString(R.plurals.days_in_week, workout.blocks.size()));
            }
            textView2.setVisibility(View.VISIBLE);
            // Only the last workout shows a lock, and only while not activated
            groupViewHolder.lock.setVisibility(this.items.size() - i > 1 || ActivationHelper.isActivated(Program.appContext) ? 4 : 0);
            return;
        }
        ImageView imageView2 = groupViewHolder.icon;
        TextView textView3 = groupViewHolder.subtitle;
        TextView textView4 = groupViewHolder.title;
        imageView2.setImageResource(R.drawable.w_like);
        // The lock is hidden explicitly because this holder may have been reused from a workout
        // row whose lock was visible.
        groupViewHolder.lock.setVisibility(View.INVISIBLE);
        textView4.setVisibility(View.VISIBLE);
        textView4.setText(R.string.rate_title);
        textView3.setVisibility(View.VISIBLE);
        textView3.setText(R.string.rate_text);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Both row kinds use this single layout; the view type argument is ignored, and
        // attachToRoot is false so the RecyclerView attaches the view.
        return new GroupViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_group, viewGroup, false));
    }
}
