/*
 * Sets up process-wide state at app start and offers static helpers that rely on it. Below Android
 * 13, attachBaseContext and onCreate apply a language tag stored in the "APP_LOCALE" preferences,
 * and the activity callbacks repeat that per activity. On Android 13 and later the callbacks
 * instead re-localise an activity whose language differs from FormatUtils.locale, and they also
 * keep a weak reference to the newest activity. onCreate fills shared static fields, sets a
 * default weight unit and configures the Parse backend, and must set appContext before
 * getPluralString, getLanguage, dpToPx or sendLocalBroadcast are used.
 */
package com.talvenix.barbell;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.LocaleList;
import android.text.TextUtils;
import android.util.Log;

import settings.Settings2;

import com.parse.Parse;
import com.parse.ParseACL;
import com.parse.ParseObject;
import com.parse.ParseUser;

import common.ContextHolder;

import apps.AppList;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cloud.ActivationChecker;
import cloud.ProgramRecord;
import cloud.StatisticsRecord;
import cloud.SetRecord;
import cloud.UserRecord;
import cloud.WorkoutRecord;
import cloud.NoteRecord;

import util.AppInitializer;
import util.FormatUtils;
import util.Preferences;

import java.lang.ref.WeakReference;
import java.util.Locale;

import workout.LanguageList;

public class Program extends Application {
    /**
     * Assigned in onCreate; the static helpers below dereference it, so calling them earlier
     * throws a NullPointerException.
     */
    public static Context appContext = null;
    public static boolean initialized = false;
    /** Whether the activation bar offers the rubles path: the app runs in Russian (set in onCreate). */
    public static boolean isSubscriptionAvailable;

    /**
     * Weak, so a finished activity can still be garbage-collected; readers go through
     * getCurrentActivity, which yields null once it is gone.
     */
    public static WeakReference<Activity> currentActivity;

    public static final ActivityLifecycleCallbacks activityCallbacks = new ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {
            // Locale work runs only when this activity is not already the tracked one.
            if (getCurrentActivity() != activity) {
                currentActivity = new WeakReference<>(activity);

                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        Locale currentLocale = activity.getResources().getConfiguration().getLocales().get(0);

                        // Only the language part is compared, so a region-only difference such as
                        // en-US against en-GB does nothing here. When the languages differ, the
                        // activity's full tag must match an entry of FormatUtils.languageTags,
                        // e.g. "es-419", before applyLocale runs; an unlisted tag leaves the
                        // activity unchanged.
                        if (!TextUtils.equals(currentLocale.getISO3Language(), FormatUtils.locale.getISO3Language())) {
                            Log.d("# Localize", currentLocale.getISO3Language() + " != " + FormatUtils.locale.getISO3Language());
                            String currentLangTag = currentLocale.toLanguageTag();
                            for (String tag : FormatUtils.languageTags) {
                                if (tag.equals(currentLangTag)) {
                                    FormatUtils.applyLocale(activity);
                                    return;
                                }
                            }
                        }
                    } else {
                        // Below Android 13 the stored tag is reapplied to this activity's own
                        // resources whenever its first locale differs; an empty or absent tag
                        // keeps the system language.
                        SharedPreferences prefs = activity.getSharedPreferences("APP_LOCALE", Context.MODE_PRIVATE);
                        String localeTag = prefs.getString("lang", null);
                        if (!TextUtils.isEmpty(localeTag)) {
                            Resources res = activity.getResources();
                            Configuration config = res.getConfiguration();
                            Locale activityLocale = config.getLocales().get(0);
                            Locale locale = Locale.forLanguageTag(localeTag);
                            if (!activityLocale.equals(locale)) {
                                Locale.setDefault(locale);
                                config.setLocales(new LocaleList(locale));
                                res.updateConfiguration(config, res.getDisplayMetrics());
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any failure is only printed, and the activity keeps whatever locale it
                    // already has.
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
            // Started and resumed only move the reference, so returning to an older activity makes
            // it current again without any locale checks.
            if (getCurrentActivity() == activity)
                return;
            currentActivity = new WeakReference<>(activity);
        }

        @Override
        public void onActivityResumed(Activity activity) {
            if (getCurrentActivity() == activity)
                return;
            currentActivity = new WeakReference<>(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    };

    public static String getPluralString(int id, int count) {
        // count is both the plural selector and the format argument, e.g. count 3 in English picks
        // the "other" form and fills its placeholder with 3.
        return appContext.getResources().getQuantityString(id, count, count);
    }

    public static Activity getCurrentActivity() {
        if (currentActivity == null)
            return null;
        return currentActivity.get();
    }

    public static String getLanguage() {
        return appContext.getString(R.string.lang);
    }

    public static int dpToPx(float dp) {
        final float scale = appContext.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel, e.g. 10 dp at density 1.5 gives 15, and 0.3 dp at density
        // 1.0 gives 0.
        return Math.round(dp * scale);
    }

    /**
     * Delivers the intent to the receivers registered for it through LocalBroadcastManager.
     */
    public static void sendLocalBroadcast(Intent intent) {
        LocalBroadcastManager.getInstance(Program.appContext).sendBroadcast(intent);
    }

    @Override
    public final void attachBaseContext(Context base) {
        // Below Android 13 the base context is replaced before the Application attaches it, so
        // resources read through this Application already use the stored language; newer versions
        // skip this step.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            SharedPreferences prefs = base.getSharedPreferences("APP_LOCALE", Context.MODE_PRIVATE);
            String localeTag = prefs.getString("lang", null);
            if (!TextUtils.isEmpty(localeTag)) {
                Locale locale = base.getResources().getConfiguration().getLocales().get(0);
                Locale forceLocale = Locale.forLanguageTag(localeTag);
                if (!locale.equals(forceLocale)) {
                    // A fresh Configuration holds only the locale, so createConfigurationContext
                    // overrides just that on top of the base configuration.
                    Configuration config = new Configuration();
                    config.setLocales(new LocaleList(forceLocale));
                    base = base.createConfigurationContext(config);
                }
            }
        }
        super.attachBaseContext(base);
    }

    @Override
    public final void onCreate() {
        super.onCreate();

        AppList.packages = new String[]{"com.example.kettlebell", "com.example.running", "com.example.bodybuilding", "com.example.weightloss", "com.example.dumbbells", "com.example.tabatatraining", "com.example.flexibility", "com.example.abdominal", "com.example.sportsman", "com.example.legsplits", "com.example.pilates", "com.example.yoga"};

        appContext = getApplicationContext();
        // FormatUtils.locale starts as the language of the resources currently selected.
        FormatUtils.locale = Locale.forLanguageTag(getLanguage());

        // Copies the first 24 codes of LanguageList, which must hold at least that many. It turns
        // the resource-qualifier form "b+es+419" into "es-419" so the entries compare with
        // Locale.toLanguageTag in onActivityCreated.
        FormatUtils.languageTags = new String[24];
        for (int i = 0; i < 24; i++) {
            if ("b+es+419".equals(LanguageList.codes[i]))
                FormatUtils.languageTags[i] = "es-419";
            else
                FormatUtils.languageTags[i] = LanguageList.codes[i];
        }


        // Applies the stored locale to the application resources too, and keeps FormatUtils.locale in step
        // with it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            try {
                SharedPreferences prefs = getSharedPreferences("APP_LOCALE", Context.MODE_PRIVATE);
                String localeTag = prefs.getString("lang", null);
                if (!TextUtils.isEmpty(localeTag)) {
                    Locale locale = Locale.forLanguageTag(localeTag);
                    // FormatUtils.locale still holds the resource language here, so nothing is
                    // reset when it already equals the stored locale.
                    if (!FormatUtils.locale.equals(locale)) {
                        Locale.setDefault(locale);
                        Resources res = getResources();
                        Configuration config = res.getConfiguration();
                        config.setLocales(new LocaleList(locale));
                        res.updateConfiguration(config, res.getDisplayMetrics());
                        FormatUtils.locale = locale;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The rubles path's rule (BaseActivationActivity.onChange): a Russian-language app
        isSubscriptionAvailable = "rus".equalsIgnoreCase(FormatUtils.locale.getISO3Language());

        // Settings2 needs its context before the preference reads just below.
        Settings2.context = Program.appContext.getApplicationContext();
        if (!Preferences.getSettings().has("equipmentWeightUnits")) {
            // Written only when the key is absent, so a saved choice survives; a height unit of
            // "ft" gives "lb", anything else gives "kg".
            String newDefaultValue = "ft".equals(Settings2.getHeightUnit()) ? "lb" : "kg";
            Preferences.setString("equipmentWeightUnits", newDefaultValue);
        }

        getLanguage();
        ContextHolder.context = appContext.getApplicationContext();
        // Registered only after FormatUtils.locale and languageTags are filled, since
        // onActivityCreated reads both.
        registerActivityLifecycleCallbacks(activityCallbacks);

        ActivationChecker.appId = "barbell";
        // Must be assigned before the server choice below, which reads from these preferences.
        ActivationChecker.prefs = getSharedPreferences("spurchases", Context.MODE_PRIVATE);

        // The local datastore and the record subclasses are set up before Parse.initialize, as the
        // Parse SDK requires.
        Parse.enableLocalDatastore(this);

        ParseObject.registerSubclass(WorkoutRecord.class);
        ParseObject.registerSubclass(StatisticsRecord.class);
        ParseObject.registerSubclass(SetRecord.class);
        ParseObject.registerSubclass(ProgramRecord.class);
        ParseObject.registerSubclass(UserRecord.class);
        ParseObject.registerSubclass(NoteRecord.class);

        // Any stored value other than "Server_1" selects the second server, and an absent value
        // selects the first. The system properties parse.server1 and parse.server2 replace either
        // address; the tests and the start script point both at this machine.
        final String serverId = ActivationChecker.prefs.getString("server", "Server_1");
        Parse.initialize(new Parse.Configuration.Builder(this)
                .applicationId("YOUR_APP_ID")
                .server(TextUtils.equals(serverId, "Server_1") ? System.getProperty("parse.server1", "https://server1.example:1338/parse") : System.getProperty("parse.server2", "https://server2.example:1338/parse"))
                .enableLocalDataStore()
                .build()
        );

        // With automatic users a current user exists locally even before any sign-up.
        ParseUser.enableAutomaticUser();

        ParseACL defaultACL = new ParseACL();
        defaultACL.setPublicReadAccess(true);
        // New objects get public read access, and the true flag adds read and write access for the
        // current user.
        ParseACL.setDefaultACL(defaultACL, true);

        // Runs last, after the backend and the shared fields above are in place.
        AppInitializer.init();
    }
}
