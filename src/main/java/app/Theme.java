package app;

/**
 * Styleable arrays of the app's custom views and preferences.
 */
public final class Theme {
    /** RingtonePreference attributes, read by index: 0 type, 1 show default, 2 show silent. */
    public static final int[] RINGTONE_PREFERENCE = {
            android.R.attr.ringtoneType, android.R.attr.showDefault, android.R.attr.showSilent};

    private Theme() {
    }
}
