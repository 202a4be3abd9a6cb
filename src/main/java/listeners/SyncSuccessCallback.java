package listeners;

import bolts.Continuation;
import bolts.Task;

import data.ExerciseRepository;

/**
 * After a custom-exercise sync, reloads the custom exercises so the merged ones are served.
 */
public final class SyncSuccessCallback implements Continuation {
    @Override
    public Object then(Task task) {
        ExerciseRepository.loadCustom();
        return null;
    }
}
