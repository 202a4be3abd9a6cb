package util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.os.LocaleListCompat;

import java.text.NumberFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * The app's locale (the language its resources are shown in) and the number texts made in it.
 */
public final class FormatUtils {
    public static Locale locale = Locale.getDefault();

    /** BCP 47 tags of the languages the app is translated into (set by Program). */
    public static String[] languageTags;

    /** Calendar weekdays of the schedule rows 0..6, Monday first. */
    public static final int[] weekdayIndexes = {Calendar.MONDAY, Calendar.TUESDAY, Calendar.WEDNESDAY,
            Calendar.THURSDAY, Calendar.FRIDAY, Calendar.SATURDAY, Calendar.SUNDAY};

    /**
     * Makes locale the chosen app language: the per-app locale from API 33, the tag stored under
     * "lang" in "APP_LOCALE" before, otherwise the activity's own. Before API 33 the application
     * resources take it too and the activity is recreated when its language changes (from API 33
     * AppCompat recreates it).
     */
    public static void applyLocale(Activity activity) {
        Locale current = activity.getResources().getConfiguration().getLocales().get(0);
        Locale chosen = current;
        if (Build.VERSION.SDK_INT >= 33) {
            LocaleListCompat list = AppCompatDelegate.getApplicationLocales();
            if (!list.isEmpty()) chosen = list.get(0);
        } else {
            String tag = activity.getSharedPreferences("APP_LOCALE", Context.MODE_PRIVATE).getString("lang", null);
            if (!TextUtils.isEmpty(tag)) chosen = Locale.forLanguageTag(tag);
        }
        locale = chosen;
        Locale.setDefault(chosen);
        if (Build.VERSION.SDK_INT < 33 && !chosen.equals(current)) {
            Resources res = activity.getApplicationContext().getResources();
            Configuration config = res.getConfiguration();
            config.setLocales(new LocaleList(chosen));
            res.updateConfiguration(config, res.getDisplayMetrics());
            activity.recreate();
        }
    }

    /** Grouped digits in the app locale, at most two decimals: 1234.5 gives "1,234.5" in English. */
    public static String formatNumber(double value) {
        NumberFormat format = NumberFormat.getInstance(locale);
        format.setMaximumFractionDigits(2);
        return format.format(value);
    }
}
