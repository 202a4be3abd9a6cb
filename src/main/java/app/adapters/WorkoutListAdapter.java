/*
 * Fills a RecyclerView with one card per Workout in the workouts list, followed by a final card
 * that offers to create a workout. Every row uses the same layout and holder. onBindViewHolder
 * tells the two kinds apart only by comparing the position with the list size. It sets the
 * subtitle and lock views on each bind, so a recycled holder shows the right state for either
 * kind.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvenix.barbell.Program;
import com.talvenix.barbell.R;

import icons.IconUtils;
import activation.ActivationHelper;
import workout.Workout;

import java.util.ArrayList;

public final class WorkoutListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Raw list whose elements are cast to Workout when bound; while it is null the adapter reports
     * no rows.
     */
    public ArrayList workouts;

    public static final class ItemHolder extends RecyclerView.ViewHolder {
        public final ImageView icon;
        public final ImageView lock;
        public final TextView subtitle;
        public final TextView title;

        public ItemHolder(View view) {
            super(view);
            view.findViewById(R.id.frame);
            this.icon = (ImageView) view.findViewById(R.id.icon);
            view.findViewById(R.id.cover);
            this.lock = (ImageView) view.findViewById(R.id.lock);
            this.title = (TextView) view.findViewById(R.id.title);
            this.subtitle = (TextView) view.findViewById(R.id.subtitle);
        }
    }

    @Override
    public final int getItemCount() {
        ArrayList arrayList = this.workouts;
        if (arrayList == null) {
            return 0;
        }
        // One extra row at the end for the "create workout" item.
        return arrayList.size() + 1;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ItemHolder itemHolder = (ItemHolder) viewHolder;
        ImageView imageView = itemHolder.lock;
        ImageView imageView2 = itemHolder.icon;
        TextView textView = itemHolder.subtitle;
        TextView textView2 = itemHolder.title;
        // Reset first, because a recycled holder may still show the lock from an earlier create
        // row.
        imageView.setVisibility(View.INVISIBLE);
        // With 3 workouts there are 4 rows: positions 0 to 2 bind workouts, and position 3 is the
        // create row.
        if (i < this.workouts.size()) {
            Workout workout = (Workout) this.workouts.get(i);
            imageView2.setImageResource(IconUtils.getIconResource(workout.image));
            textView2.setText(workout.title);
            textView2.setVisibility(View.VISIBLE);
            // A one-block plan reads as daily; otherwise the plural string gets the block count,
            // so 3 blocks picks the days_in_week form for 3.
            if (workout.blocks.size() == 1) {
                textView.setText(R.string.daily);
            } else {
                textView.setText(Program.getPluralString(R.plurals.days_in_week, workout.blocks.size()));
            }
            textView.setVisibility(View.VISIBLE);
            return;
        }
        imageView2.setImageResource(R.drawable.w_pazl);
        textView2.setText(R.string.create_workout);
        // The create row has no subtitle, so a recycled holder's days are hidden.
        textView.setVisibility(View.GONE);
        // The lock stays hidden on the create row only when ActivationHelper reports the app
        // context as activated.
        if (ActivationHelper.isActivated(Program.appContext)) {
            return;
        }
        itemHolder.lock.setVisibility(View.VISIBLE);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ItemHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_group, viewGroup, false));
    }
}
