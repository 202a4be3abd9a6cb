package icons;

import android.graphics.drawable.ColorDrawable;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.talvenix.barbell.Program;
import com.talvenix.barbell.R;

import util.ColorUtils;

/**
 * Workout pictures by the names stored in workouts, and the action bar over them.
 */
public final class IconUtils {

    /**
     * Returns the id of the drawable named by a workout's image ("w_pazl", say), or 0 when the
     * app has no drawable of that name.
     */
    public static int getIconResource(String name) {
        return Program.appContext.getResources().getIdentifier(name, "drawable", Program.appContext.getPackageName());
    }

    /**
     * Sets the alpha (0 to 0xff) of the action bar's background, the theme's primary colour: 0
     * lets a picture show through under the bar, 0xff restores it.
     */
    public static void setAlpha(AppCompatActivity activity, int alpha) {
        ActionBar actionBar = activity == null ? null : activity.getSupportActionBar();
        if (actionBar == null)
            return;
        int color = ColorUtils.getThemeColor(R.attr.colorPrimary);
        actionBar.setBackgroundDrawable(new ColorDrawable((color & 0xffffff) | (alpha << 24)));
    }
}
