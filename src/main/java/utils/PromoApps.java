package utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.talvenix.barbell.R;

/**
 * The maker's other apps that the app promotes, and opening them or their store page.
 */
public final class PromoApps {
    /**
     * Immutable description of one promoted app, stored as an entry of apps.
     */
    public static final class AppInfo {
        public final String packageName;
        public final String title;
        public final String description;
        public final int iconRes;

        public AppInfo(String packageName, String title, String description, int iconRes) {
            this.packageName = packageName;
            this.title = title;
            this.description = description;
            this.iconRes = iconRes;
        }
    }

    /**
     * All entries use the same icon resource; find returns the first entry whose package matches.
     */
    public static final AppInfo[] apps = {
            new AppInfo("com.talvenix.abdominal", "Abs Workout", "A flat stomach in 30 days", R.drawable.shop_24),
            new AppInfo("com.talvenix.weightloss", "Weight Loss", "Daily workouts to burn fat at home", R.drawable.shop_24),
            new AppInfo("com.talvenix.dumbbells", "Dumbbell Workout", "Build muscle with a pair of dumbbells", R.drawable.shop_24),
            new AppInfo("com.talvenix.running", "Running", "From the couch to 5 km", R.drawable.shop_24),
            new AppInfo("com.talvenix.tabatatraining", "Tabata Timer", "Short intervals, big results", R.drawable.shop_24),
            new AppInfo("com.talvenix.sportsman", "Sportsman", "Bodyweight strength programs", R.drawable.shop_24),
            new AppInfo("com.talvenix.barbell", "Barbell Workout", "Strength programs with a barbell", R.drawable.shop_24),
            new AppInfo("com.talvenix.bodybuilding", "Bodybuilding", "Gym programs for every muscle", R.drawable.shop_24),
            new AppInfo("com.talvenix.kettlebell", "Kettlebell Workout", "Full-body strength with one kettlebell", R.drawable.shop_24),
            new AppInfo("com.talvenix.legsplits", "Splits", "Stretching to the splits", R.drawable.shop_24),
            new AppInfo("com.talvenix.pilates", "Pilates", "Pilates at home for every level", R.drawable.shop_24),
    };

    /** The promoted app with this package name, or null. */
    public static AppInfo find(String packageName) {
        // Linear scan. A null packageName finds nothing, because equals(null) is false.
        for (AppInfo app : apps) {
            if (app.packageName.equals(packageName))
                return app;
        }
        return null;
    }

    /** Starts the app when installed, else opens its store page; source tags where it came from. */
    public static void openApp(Context context, String packageName, String source) {
        // This is null when the package is not installed or has no launcher activity.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (launch == null) {
            openStorePage(context, packageName, source);
            return;
        }
        // NEW_TASK is required when the context is not an activity.
        context.startActivity(launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /** Opens the store page of the package in the store app; without one, nothing opens. */
    public static void openStorePage(Context context, String packageName, String source) {
        try {
            // source is appended unescaped after utm_source%3D, so it should need no URL encoding.
            // For source "menu" the URI ends in referrer=utm_source%3Dmenu, which decodes to
            // utm_source=menu.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName + "&referrer=utm_source%3D" + source)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
