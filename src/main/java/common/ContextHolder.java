package common;

import android.content.Context;

/** The application context, set by Program at start. */
public final class ContextHolder {
    public static Context context;
}
