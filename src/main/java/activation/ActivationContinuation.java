package activation;

import com.talvenix.barbell.activities.ActivationActivity;
import com.parse.boltsinternal.Continuation;
import com.parse.boltsinternal.Task;

/**
 * Kind 0 expects target to be an ActivationActivity and notifies it. Any other kind passes the
 * task on, so target must then be a Continuation or the cast throws.
 */
public final class ActivationContinuation implements Continuation {
    public final int kind;
    public final Object target;

    @Override
    public final Object then(Task task) {
        switch (kind) {
            case 0:
                ((ActivationActivity) target).onComplete();
                return null;
            default:
                return Task.h((Continuation) target, task);
        }
    }

    public ActivationContinuation(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }
}
