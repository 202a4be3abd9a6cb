package activation;

import com.talvenix.barbell.activities.ActivationActivity;
import bolts.Continuation;
import bolts.Task;

/**
 * Kind 0 expects target to be an ActivationActivity and notifies it.
 */
public final class ActivationContinuation implements Continuation {
    public final int kind;
    public final Object target;

    @Override
    public final Object then(Task task) {
        ((ActivationActivity) target).onComplete();
        return null;
    }

    public ActivationContinuation(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }
}
