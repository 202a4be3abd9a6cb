/* Stand-in for Google Play In-App Review's ReviewErrorCode (see ReviewManagerFactory). */
package com.google.android.play.core.review.model;

public @interface ReviewErrorCode {
    int PLAY_STORE_NOT_FOUND = -1;
}
