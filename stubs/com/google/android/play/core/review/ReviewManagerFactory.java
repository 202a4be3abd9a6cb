/*
 * Stand-in for Google Play In-App Review (com.google.android.play:review), which is not on Maven
 * Central. Same names as the real library. There is no Play Store here, so every review request
 * fails with ReviewErrorCode.PLAY_STORE_NOT_FOUND.
 */
package com.google.android.play.core.review;

import android.content.Context;

public final class ReviewManagerFactory {
    private ReviewManagerFactory() {
    }

    public static ReviewManager create(Context context) {
        return new ReviewManager() {
            @Override
            public com.google.android.gms.tasks.Task<ReviewInfo> requestReviewFlow() {
                return com.google.android.gms.tasks.Tasks.forException(
                        new ReviewException(com.google.android.play.core.review.model.ReviewErrorCode.PLAY_STORE_NOT_FOUND));
            }

            @Override
            public com.google.android.gms.tasks.Task<Void> launchReviewFlow(android.app.Activity activity, ReviewInfo reviewInfo) {
                // The real flow completes without telling whether a review was left.
                return com.google.android.gms.tasks.Tasks.forResult(null);
            }
        };
    }
}
