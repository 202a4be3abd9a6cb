/*
 * Lists the package names in the static packages array, one row each, with a name made from the
 * package and the same shop icon.
 */
package apps;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvenix.barbell.R;

/**
 * The promoted apps: the package names Program sets, shown one row each.
 */
public final class AppList extends RecyclerView.Adapter<AppList.Holder> {
    /**
     * Shared by all instances and empty until set, so the list has no rows before then.
     */
    public static String[] packages = new String[0];

    public static final class Holder extends RecyclerView.ViewHolder {
        public final ImageView icon;
        public final TextView title;

        public Holder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.icon);
            title = itemView.findViewById(R.id.title);
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_app, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // The row shows the app's name: the last part of its package name.
        String pkg = packages[position];
        String name = pkg.substring(pkg.lastIndexOf('.') + 1);
        // The first letter is upper-cased, so a package ending in .notes shows as Notes.
        holder.title.setText(Character.toUpperCase(name.charAt(0)) + name.substring(1));
        // Every row gets the same icon.
        holder.icon.setImageResource(R.drawable.shop_24);
    }

    @Override
    public int getItemCount() {
        return packages.length;
    }
}
