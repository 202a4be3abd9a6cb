package util;

import android.content.Context;
import android.content.res.TypedArray;

import com.talvenix.barbell.Program;

/**
 * Colours read from the theme.
 */
public final class ColorUtils {

    /**
     * Returns the colour a theme attribute (such as R.attr.colorAccent) holds in the current
     * activity's theme, or in the application's when no activity is up; 0 when it is not set.
     */
    public static int getThemeColor(int attr) {
        Context context = Program.getCurrentActivity();
        if (context == null)
            context = Program.appContext;
        TypedArray array = context.obtainStyledAttributes(new int[]{attr});
        int color = array.getColor(0, 0);
        array.recycle();
        return color;
    }
}
