/*
 * Shows the summary after a finished workout: the workout's image, a random phrase, a body-parts
 * chart and the session's duration, load and calories, with share actions. The session statistics
 * come from a JSON string kept in CacheUtils under the key passed as the "stat" argument. Phrases
 * are parsed from an XML resource into the static PhraseStore list only while that list is null.
 * The same setup shows a promotion for another app that is not installed, rotated by a stored
 * counter. It may also start an in-app review request, whose state onDestroy clears.
 */
package app.workout;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import callbacks.ReviewCompleteListener;

import com.talvenix.barbell.Program;
import com.talvenix.barbell.R;
import com.talvenix.barbell.ui.BodyPartsChartView;
import com.google.android.play.core.review.ReviewManagerFactory;

import activation.ClickHandler;
import data.Formatters;
import data.WeightFormatter;
import phrases.PhraseStore;
import settings.Settings2;
import icons.IconUtils;
import utils.AccessibilityAnnouncer;
import util.CacheUtils;
import util.ColorUtils;
import util.DrawableUtils;
import util.FormatUtils;
import utils.PromoApps;
import utils.ReviewHelper;
import util.ShareUtils;
import workout.Session;
import workout.Workout;

import java.util.ArrayList;
import java.util.Random;

import org.xmlpull.v1.XmlPullParser;

public class WorkoutResultFragment extends BaseFragment {
    /**
     * Holds the state of a pending in-app review request; onActivityCreated fills it and onDestroy
     * empties it.
     */
    public final ReviewHelper reviewHelper = new ReviewHelper();
    /**
     * Set from the "close_on_finish" argument, which defaults to false.
     */
    public boolean closeOnFinish;

    public Session workoutStats;

    public View shareContent;
    public ImageView photo;
    public TextView phrase;
    public BodyPartsChartView bodyParts;
    public TextView duration;
    public TextView weight;
    public TextView calories;
    public TextView shareButton;
    public View adView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    /**
     * When closeOnFinish is set, back finishes the host activity and returns true to mark the
     * press consumed; false leaves it to the default handling.
     */
    @Override
    public boolean handleBackPressed() {
        if (closeOnFinish) {
            getActivity().finish();
            return true;
        }
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_workout_result, container, false);
        shareContent = root.findViewById(R.id.shareContent);
        photo = root.findViewById(R.id.photo);
        phrase = root.findViewById(R.id.phrase);
        bodyParts = root.findViewById(R.id.bodyParts);
        duration = root.findViewById(R.id.duration);
        weight = root.findViewById(R.id.weight);
        calories = root.findViewById(R.id.calories);
        shareButton = root.findViewById(R.id.shareButton);

        shareButton.setCompoundDrawablesRelative(DrawableUtils.getTintedDrawable(R.drawable.share_24, ColorUtils.getThemeColor(R.attr.colorAccent)), null, null, null);
        adView = root.findViewById(R.id.adView);

        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Arguments are read before super.onActivityCreated runs, so workoutId is already set by
        // then.
        workoutId = getArguments().getString("id");
        Bundle arguments = getArguments();
        workoutStats = Session.fromJsonString(arguments == null ? null : CacheUtils.get(arguments.getString("stat")));
        closeOnFinish = getArguments().getBoolean("close_on_finish", false);
        Workout workout = WeightFormatter.getWorkout(workoutId);

        super.onActivityCreated(savedInstanceState);
        setSubtitle(R.string.workout_is_over);

        photo.setImageResource(IconUtils.getIconResource(workout.image));

        // Phrases of the current language are read once from the XML resource
        Context context = Program.appContext;
        String language = Program.getLanguage();
        // Parsing runs only while the shared list is null. A successful parse is reused by later
        // visits, while a failed parse, or a resource with no section for the language, leaves the
        // list null and is tried again next time.
        if (PhraseStore.phrases == null) {
            try (XmlResourceParser xml = context.getResources().getXml(R.xml.phrases)) {
                int eventType = xml.getEventType();
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    String name = xml.getName();
                    if (eventType == XmlPullParser.START_TAG) {
                        // The start tag named after the language opens a new list. Phrase tags
                        // before it are skipped because the list is still null, and the matching
                        // end tag stops the scan. Entries with empty text are dropped; the writer
                        // may be absent.
                        if (language.equals(name)) {
                            PhraseStore.phrases = new ArrayList<>();
                        } else if ("phrase".equals(name)) {
                            if (PhraseStore.phrases == null) {
                                eventType = xml.next();
                                continue;
                            }
                            PhraseStore.Phrase item = new PhraseStore.Phrase();
                            item.text = xml.getAttributeValue(null, "value");
                            item.writer = xml.getAttributeValue(null, "writer");
                            if (!TextUtils.isEmpty(item.text)) {
                                PhraseStore.phrases.add(item);
                            }
                        }
                    } else if (eventType == XmlPullParser.END_TAG && language.equals(name)) {
                        break;
                    }
                    eventType = xml.next();
                }
            } catch (Exception e) {
                // Any parse error discards a partly filled list, so no half-read set is kept.
                PhraseStore.phrases = null;
                e.printStackTrace();
            }
        }
        ArrayList phrases = PhraseStore.phrases;
        PhraseStore.Phrase selected;
        if (phrases != null && !phrases.isEmpty()) {
            // nextInt(size) picks an index from 0 to size - 1, seeded from the current time.
            int index = new Random(System.currentTimeMillis()).nextInt(PhraseStore.phrases.size());
            if (index >= PhraseStore.phrases.size())
                index = 0;
            selected = (PhraseStore.Phrase) PhraseStore.phrases.get(index);
        } else {
            selected = null;
        }
        if (selected != null) {
            // The writer, when present, goes on its own line below the text. With no phrases the
            // view is left unchanged.
            phrase.setText(!TextUtils.isEmpty(selected.writer) ? selected.text + "\r\n\n" + selected.writer : selected.text);
        }

        bodyParts.setData(workoutStats);

        duration.setText(Formatters.formatDuration(workoutStats.duration));
        duration.setCompoundDrawablesRelative(DrawableUtils.getTintedDrawable(R.drawable.timer_18, ColorUtils.getThemeColor(R.attr.colorAccent)), null, null, null);

        weight.setText(Formatters.formatWeight(workoutStats.totalWeight));

        float calories = workoutStats.calories;
        // Below 100 one decimal is shown, otherwise none, both in FormatUtils.locale: 45.27 shows
        // as 45.3 and 150.6 as 151.
        String format = calories < 100 ? "%.1f" : "%.0f";
        this.calories.setText(String.format(FormatUtils.locale, format, calories));
        this.calories.setCompoundDrawablesRelative(DrawableUtils.getTintedDrawable(R.drawable.burn_18, ColorUtils.getThemeColor(R.attr.colorAccent)), null, null, null);

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareUtils.share(shareContent, getString(R.string.share_link));
            }
        });

        AccessibilityAnnouncer.announce(getString(R.string.workout_is_over));

        // Promote one of the other apps that is not installed yet, in turn
        Context activity = getActivity();
        View promoView = this.adView;
        // The counter is read and then incremented at once, so each visit picks the next
        // candidate: with 3 candidates and a stored 7, index 7 % 3 = 1 is shown.
        int adPos = Settings2.prefs().getInt("ad_pos", 0);
        Settings2.prefs().edit().putInt("ad_pos", adPos + 1).apply();
        String[] packages = {"com.talvenix.abdominal", "com.talvenix.weightloss", "com.talvenix.dumbbells",
                "com.talvenix.running", "com.talvenix.tabatatraining", "com.talvenix.sportsman",
                "com.talvenix.barbell", "com.talvenix.bodybuilding", "com.talvenix.kettlebell",
                "com.talvenix.legsplits", "com.talvenix.pilates"};
        ArrayList<String> candidates = new ArrayList<>();
        // Loops over all eleven entries and skips this app's own package. getPackageInfo throws
        // NameNotFoundException for a package that is not installed, and only those packages
        // become candidates.
        for (int i = 0; i < 11; i++) {
            String packageName = packages[i];
            if (!packageName.equals(activity.getPackageName())) {
                PackageManager packageManager = activity.getPackageManager();
                try {
                    packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
                } catch (PackageManager.NameNotFoundException e) {
                    candidates.add(packageName);
                }
            }
        }
        String promoPackage;
        if (candidates.isEmpty()) {
            promoPackage = null;
        } else {
            promoPackage = candidates.get(adPos % candidates.size());
        }
        // The promo view is hidden when every listed app is installed or PromoApps has no entry
        // for the chosen package.
        if (promoPackage == null) {
            promoView.setVisibility(View.GONE);
        } else {
            PromoApps.AppInfo app = PromoApps.find(promoPackage);
            if (app == null) {
                promoView.setVisibility(View.GONE);
            } else {
                ImageView promoIcon = promoView.findViewById(R.id.icon);
                TextView promoTitle = promoView.findViewById(R.id.title);
                TextView promoDesc = promoView.findViewById(R.id.desc);
                promoIcon.setImageResource(app.iconRes);
                promoTitle.setText(app.title);
                promoDesc.setText(app.description);
                promoView.setVisibility(View.VISIBLE);
                promoView.setOnClickListener(new ClickHandler(activity, 1, promoPackage));
            }
        }

        // Ask for an in-app review once the app has been run a few times
        FragmentActivity hostActivity = getActivity();
        ReviewHelper helper = reviewHelper;
        // The request starts only if neither the "reviewed" nor the "pref_liked" flag is set and
        // the stored run count is at least 3.
        if (!Settings2.getBoolean("reviewed", false) && !Settings2.getBoolean("pref_liked", false)
                && Settings2.prefs().getInt("app_run_count", 0) >= 3) {
            Log.d("### ReviewUtil", "start");
            helper.activity = hostActivity;
            // Without the Play Store the request fails (error -1), and the listener still runs.
            helper.manager = ReviewManagerFactory.create(hostActivity.getApplicationContext());
            // The completion listener receives the helper, and timeoutRunnable is posted on a new
            // Handler to run after 4000 ms; onDestroy removes that callback if it is still
            // pending.
            helper.manager.requestReviewFlow().addOnCompleteListener(new ReviewCompleteListener(helper));
            (helper.handler = new Handler()).postDelayed(helper.timeoutRunnable, 4000L);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The pending timeout is removed and every helper field cleared, so the timeout cannot run
        // after destroy and the helper keeps no reference to the activity or review manager.
        ReviewHelper helper = reviewHelper;
        Log.d("### ReviewUtil", "stop");
        Handler handler = helper.handler;
        if (handler != null) {
            handler.removeCallbacks(helper.timeoutRunnable);
            helper.handler = null;
        }
        helper.reviewRequested = false;
        helper.reviewInfo = null;
        helper.manager = null;
        helper.activity = null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int i = item.getItemId();
        // Every item returns true; only share acts, passing the same view and link string as the
        // share button.
        if (i == R.id.share) {
            ShareUtils.share(shareContent, getString(R.string.share_link));
        }
        return true;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.workout_result, menu);
        // The share icon is tinted white here, while the share button on the screen uses the theme
        // accent color.
        menu.findItem(R.id.share).setIcon(DrawableUtils.getTintedDrawable(R.drawable.share_24, Color.WHITE));
    }
}
