/* Stand-in for Google Play In-App Review's ReviewInfo (see ReviewManagerFactory). */
package com.google.android.play.core.review;

/** The token of one granted review flow; the stand-in never grants one. */
public abstract class ReviewInfo {
}
