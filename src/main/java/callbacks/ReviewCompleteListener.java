package callbacks;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;

import utils.ReviewHelper;

/**
 * Hands the answer of an in-app review request to its helper.
 */
public final class ReviewCompleteListener implements OnCompleteListener<ReviewInfo> {
    public final ReviewHelper helper;

    public ReviewCompleteListener(ReviewHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onComplete(Task<ReviewInfo> task) {
        helper.onRequestComplete(task);
    }
}
