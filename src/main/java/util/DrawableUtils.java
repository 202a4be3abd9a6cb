package util;

import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.talvenix.barbell.Program;

/**
 * Drawables of the app tinted with one colour.
 */
public final class DrawableUtils {

    /**
     * Returns a tinted copy of the drawable with its bounds set to its intrinsic size, so it also
     * serves setCompoundDrawables(Relative) and menu items. The shared drawable state is left as is.
     */
    public static Drawable getTintedDrawable(int resId, int color) {
        Drawable drawable = ContextCompat.getDrawable(Program.appContext, resId).mutate();
        drawable.setTint(color);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        return drawable;
    }
}
