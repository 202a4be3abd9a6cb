/* Stand-in for Google Play In-App Review's ReviewException (see ReviewManagerFactory). */
package com.google.android.play.core.review;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;

import java.util.Locale;

public class ReviewException extends ApiException {
    public ReviewException(int errorCode) {
        super(new Status(errorCode, String.format(Locale.getDefault(), "Review Error(%d)", errorCode)));
    }
}
