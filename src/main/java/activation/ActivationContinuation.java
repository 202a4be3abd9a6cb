package activation;

import com.talvenix.barbell.activities.ActivationActivity;
import bolts.Continuation;
import bolts.Task;

/**
 * Kind 0 expects target to be an ActivationActivity and completes it only when the server's
 * purchase check answered true; a refused check leaves the paywall open.
 */
public final class ActivationContinuation implements Continuation {
    public final int kind;
    public final Object target;

    @Override
    public final Object then(Task task) {
        if (Boolean.TRUE.equals(task.getResult())) {
            ((ActivationActivity) target).onComplete();
        }
        return null;
    }

    public ActivationContinuation(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }
}
