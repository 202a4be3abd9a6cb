/*
 * Downloads the current user's "Exercise" records for this app and turns each record's data into
 * an Exercise. SyncPlanner.plan then compares these with the locally stored custom exercises,
 * using BY_ID. Each planned action either writes an exercise into ExerciseStore or queues a new or
 * updated cloud record. The queued records are sent in one background save, and run adds a reload
 * of the repository after a successful merge.
 */
package tasks;

import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import java.util.ArrayList;
import java.util.List;

import bolts.Task;

import cloud.ActivationChecker;

import core.SyncPlanner;

import listeners.SyncSuccessCallback;

import model.Exercise;
import model.ExerciseStore;

/**
 * Cloud sync of the custom exercises, kept as "Exercise" records (user, app, id, data) and merged
 * by id, the higher version winning. The sync managers build on it.
 */
public class SyncTaskBase {
    /**
     * Pairs exercises by id; compareVersions is Integer.compare of the local and remote version,
     * so local 3 against remote 5 gives a negative result.
     */
    static final SyncPlanner.Comparator<Exercise> BY_ID = new SyncPlanner.Comparator<Exercise>() {
        @Override
        public int compare(Exercise a, Exercise b) {
            return a.id.compareTo(b.id);
        }

        @Override
        public int compareVersions(Exercise local, Exercise remote) {
            return Integer.compare(local.version, remote.version);
        }
    };

    /** Merges the custom exercises with the cloud; saves are not awaited. */
    public static Task<Void> get() {
        ParseQuery<ParseObject> query = ParseQuery.getQuery("Exercise");
        query.whereEqualTo("user", ParseUser.getCurrentUser());
        query.whereEqualTo("app", ActivationChecker.appId);
        // One query returns at most 1000 records.
        query.setLimit(1000);
        // onSuccess runs the merge only when the query succeeded; a failed query leaves the
        // returned task faulted.
        return query.findInBackground().onSuccess(task -> {
            List<ParseObject> records = task.getResult();
            ArrayList<Exercise> remote = new ArrayList<>();
            for (ParseObject record : records) {
                Exercise exercise = new Exercise();
                exercise.read(record.getJSONObject("data"));
                remote.add(exercise);
            }
            ArrayList<ParseObject> recordsForSave = new ArrayList<>();
            for (SyncPlanner.SyncAction<Exercise> action : SyncPlanner.plan(new ArrayList<>(ExerciseStore.load().values()), remote, BY_ID)) {
                Exercise exercise = action.item;
                switch (action.type) {
                    case UPDATE_LOCAL:
                    case ADD_LOCAL:
                        // Both local actions go through save, which reloads and rewrites the whole
                        // stored array, adding the exercise or replacing the one with the same id.
                        ExerciseStore.save(exercise);
                        break;
                    case UPDATE_REMOTE:
                        // Each downloaded record carrying this id gets the local data, so
                        // duplicate records are all overwritten.
                        for (ParseObject record : records) {
                            if (exercise.id.equals(record.getString("id"))) {
                                record.put("data", exercise.toJson());
                                recordsForSave.add(record);
                            }
                        }
                        break;
                    case ADD_REMOTE: {
                        ParseObject record = ParseObject.create("Exercise");
                        record.put("user", ParseUser.getCurrentUser());
                        record.put("app", ActivationChecker.appId);
                        record.put("id", exercise.id);
                        record.put("data", exercise.toJson());
                        recordsForSave.add(record);
                        break;
                    }
                }
            }
            if (!recordsForSave.isEmpty()) {
                // This save is not chained into the returned task, so a failed save does not fault
                // it.
                ParseObject.saveAllInBackground(recordsForSave);
            }
            return null;
        });
    }

    /** get, then the merged exercises are what the repository serves. */
    public static Task<Object> run() {
        // SyncSuccessCallback runs only when get succeeded; otherwise the fault passes through to
        // the returned task.
        return get().onSuccess(new SyncSuccessCallback());
    }
}
