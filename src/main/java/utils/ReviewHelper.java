package utils;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;

import settings.Settings2;

/**
 * One in-app review request of the result screen. The review flow is shown once both the review
 * info has arrived and the delay (timeoutRunnable, posted by the screen) has passed, so the user
 * sees the results first. A shown flow sets "reviewed", after which the app asks no more.
 */
public final class ReviewHelper {
    public Activity activity;
    public ReviewManager manager;
    public Handler handler;
    public ReviewInfo reviewInfo;
    /** Set once the delay has passed. */
    public boolean reviewRequested;

    public final Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            reviewRequested = true;
            launch();
        }
    };

    /** Takes the answer of requestReviewFlow. */
    public void onRequestComplete(Task<ReviewInfo> task) {
        if (!task.isSuccessful()) {
            Log.d("### ReviewUtil", "request failed: " + task.getException());
            return;
        }
        reviewInfo = task.getResult();
        launch();
    }

    private void launch() {
        if (!reviewRequested || reviewInfo == null || activity == null || manager == null)
            return;
        Settings2.setBoolean("reviewed", true);
        manager.launchReviewFlow(activity, reviewInfo);
    }
}
