/*
 * Merges workout and statistics data both ways between local preferences and the current user's
 * Parse records for this app. Each merge queries records tagged with ActivationChecker.appId and
 * pages them through PagedQueryContinuation. It then rebuilds domain objects from each record's
 * data JSON and asks SyncPlanner for actions against the local list. Remote changes go into one
 * background save that is not awaited. Local changes set a flag that becomes the statistics result
 * or triggers a workouts.updated broadcast.
 */
package app.sync;

import util.DataCleaner;

import android.content.Intent;
import android.util.Log;

import com.talvenix.barbell.Program;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import bolts.Continuation;
import bolts.Task;

import cloud.ActivationChecker;
import cloud.PagedQueryContinuation;
import cloud.StatisticsRecord;
import cloud.WorkoutRecord;

import core.SyncPlanner;

import settings.Settings2;

import tasks.SyncTaskBase;

import workout.Session;
import workout.SyncContinuation;
import workout.Workout;
import workout.WorkoutPrefs;

import data.Formatters;
import data.StatisticsComparator;
import data.WorkoutComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public final class SyncManager extends SyncTaskBase {
    /**
     * Builds an unsaved StatisticsRecord holding the current user, this app's id and the session's
     * JSON under data. It has no separate id column, so mergeStatistics later matches it by the
     * date inside data. The caller queues it for the batch save.
     */
    public static StatisticsRecord createStatisticRecord(Session session) {
        JSONObject item = session.toJson();

        StatisticsRecord record = ParseObject.create(StatisticsRecord.class);
        record.put("user", ParseUser.getCurrentUser());
        record.put("app", ActivationChecker.appId);
        record.put("data", item);
        return record;
    }

    public static long lastMergeTime;

    /**
     * Starts the cloud sync chain (SyncContinuation) when logged in; the returned task completes
     * at once, without waiting for the chain.
     */
    public static Task<Void> sync() {
        return Task.<Void>forResult(null).continueWith(new SyncContinuation());
    }

    /**
     * Merges statistics both ways and yields true when local preferences changed. It fetches every
     * page of records, rebuilds and cleans the remote sessions, and plans against local sessions.
     * Local updates are written at once and local additions are appended after the loop. One
     * background save then starts for new and updated remote records.
     */
    public static Task<Boolean> mergeStatistics() {
        Log.d("# Parse merge", "mergeStatistics");

        // Записи текущего пользователя для этого приложения
        ParseQuery<StatisticsRecord> query = ParseQuery.getQuery(StatisticsRecord.class);
        query.whereEqualTo("user", ParseUser.getCurrentUser());
        query.whereEqualTo("app", ActivationChecker.appId);
        // At most 1000 rows per request. PagedQueryContinuation is handed the shared loaded list,
        // the query and skip 0, and the List it yields is what the next step reads.
        query.setLimit(1000);
        ArrayList<StatisticsRecord> loaded = new ArrayList<>();
        query.setSkip(0);
        // onSuccess skips this block when the fetch faulted or was cancelled, so the returned task
        // carries that failure instead of a Boolean.
        return query.findInBackground().onSuccessTask(new PagedQueryContinuation(loaded, query, 0)).onSuccess((Continuation<List<StatisticsRecord>, Boolean>) task -> {
            List<StatisticsRecord> parseStats = task.getResult();

            // Список статистики в Parse
            ArrayList<Session> remoteList = new ArrayList<>();
            for (StatisticsRecord record : parseStats) {
                JSONObject data = record.getJSONObject("data");
                Session session = Session.fromJson(data);
                remoteList.add(session);
            }
            // Remote sessions are put in natural order before DataCleaner.clean, and only the
            // cleaned list reaches the planner.
            Collections.sort(remoteList);
            ArrayList<Session> cleanedRemoteList = DataCleaner.clean(remoteList);

            // Список статистики в Shared Preferences
            ArrayList<Session> localList = WorkoutPrefs.getStatistics(true);

            // Находим наборы данных, требующих синхронизации
            ArrayList<SyncPlanner.SyncAction<Session>> syncPlan = SyncPlanner.plan(localList, cleanedRemoteList, new StatisticsComparator());

            // Записи в Parse для новых записей в SharedPreferences
            ArrayList<ParseObject> recordsForSave = new ArrayList<>();
            // Записи в SharedPreferences для новых записей в Parse
            ArrayList<Session> sessionsForAdd = new ArrayList<>();

            boolean hasChanges = false;

            // Выполняем план синхронизации
            for (SyncPlanner.SyncAction<Session> action : syncPlan) {
                switch (action.type) {
                    case UPDATE_REMOTE: {
                        // Обновляем запись в Parse
                        Session stats = action.item;
                        StatisticsRecord record = null;
                        long date = stats.date;
                        // The search runs over the raw fetched records, not the cleaned list, and
                        // compares the date inside data; optLong gives 0 when date is missing. For
                        // a session dated 5 and records dated 3 and 5, the second record gets the
                        // new JSON in memory. Without a match nothing is queued.
                        for (StatisticsRecord r : parseStats) {
                            JSONObject data = r.getJSONObject("data");
                            long d = data.optLong("date");
                            if (date == d) {
                                record = r;
                                record.put("data", stats.toJson());
                                break;
                            }
                        }
                        if (record != null)
                            recordsForSave.add(record);
                        break;
                    }
                    case UPDATE_LOCAL: {
                        // Обновляем запись в SharedPreferences
                        Session stats = action.item;
                        // Preferences are reread for each update, so earlier writes in this loop
                        // are kept. With no matching date the list is written back unchanged, yet
                        // hasChanges is still set.
                        ArrayList<Session> sessions = Formatters.parse(Settings2.getString("pref_statistics"));
                        for (int i = 0; i < sessions.size(); i += 1) {
                            Session s = sessions.get(i);
                            if (s.date == stats.date) {
                                // Only the first session with an equal date is replaced; later
                                // ones with that date stay as they were.
                                sessions.set(i, stats);
                                break;
                            }
                        }
                        Settings2.setString("pref_statistics", Formatters.format(sessions));
                        hasChanges = true;
                        break;
                    }
                    case ADD_LOCAL: {
                        // Добавляем запись в SharedPreferences
                        sessionsForAdd.add(action.item);
                        // Additions are not written here; they are appended in one write after the
                        // loop.
                        hasChanges = true;
                        break;
                    }
                    case ADD_REMOTE: {
                        // Добавляем запись в Parse
                        StatisticsRecord record = createStatisticRecord(action.item);
                        recordsForSave.add(record);
                        break;
                    }
                    default:
                        break;
                }
            }

            if (!sessionsForAdd.isEmpty()) {
                // Rereads the stored list so the UPDATE_LOCAL writes from the loop survive. New
                // sessions are then appended at the end, without sorting or checking for duplicate
                // dates.
                ArrayList<Session> newPrefs = Formatters.parse(Settings2.getString("pref_statistics"));
                newPrefs.addAll(sessionsForAdd);
                Settings2.setString("pref_statistics", Formatters.format(newPrefs));
            }

            if (!recordsForSave.isEmpty()) {
                // The save task is not awaited. The Boolean below is returned before the save
                // finishes, and a failed save does not fault this chain.
                ParseObject.saveAllInBackground(recordsForSave);
            }

            Log.d("# Parse merge", "mergeStatistics finished");
            // Only UPDATE_LOCAL and ADD_LOCAL set this; a plan with only remote work returns
            // false.
            return hasChanges;
        });
    }

    /**
     * Merges workouts both ways, matching remote records by their id column. Unlike
     * mergeStatistics, remote workouts are not cleaned and each local change is written on its own
     * through WorkoutPrefs.saveWorkout. The outcome is a workouts.updated broadcast, not a Boolean
     * result.
     */
    public static Task<Void> mergeWorkouts() {
        Log.d("# Parse merge", "mergeWorkouts");
        // Записи текущего пользователя для этого приложения
        ParseQuery<WorkoutRecord> query = ParseQuery.getQuery(WorkoutRecord.class);
        query.whereEqualTo("user", ParseUser.getCurrentUser());
        query.whereEqualTo("app", ActivationChecker.appId);
        query.setLimit(1000);
        ArrayList<WorkoutRecord> loaded = new ArrayList<>();
        query.setSkip(0);
        // Same paging setup as mergeStatistics. onSuccessTask needs this step to return a Task,
        // hence Task.forResult at the end.
        return query.findInBackground().onSuccessTask(new PagedQueryContinuation(loaded, query, 0)).onSuccessTask((Continuation<List<WorkoutRecord>, Task<Boolean>>) task -> {
            try {
                List<WorkoutRecord> parseWorkouts = task.getResult();

                ArrayList<Workout> remoteWorkouts = new ArrayList<>();
                for (WorkoutRecord record : parseWorkouts) {
                    JSONObject item = record.getJSONObject("data");
                    // Each Workout is built empty, then filled from the record's data JSON.
                    Workout workout = new Workout();
                    workout.fromJson(item);
                    remoteWorkouts.add(workout);
                }
                Collections.sort(remoteWorkouts);

                ArrayList<Workout> localWorkouts = WorkoutPrefs.getWorkouts(true);

                // Находим наборы данных, требующих синхронизации
                ArrayList<SyncPlanner.SyncAction<Workout>> syncPlan = SyncPlanner.plan(localWorkouts, remoteWorkouts, new WorkoutComparator());

                // Записи в Parse на добавление/обновление
                ArrayList<ParseObject> recordsForSave = new ArrayList<>();

                boolean hasChanges = false;

                // Выполняем план синхронизации
                for (SyncPlanner.SyncAction<Workout> action : syncPlan) {
                    switch (action.type) {
                        case UPDATE_REMOTE: {
                            // Обновляем запись в Parse
                            WorkoutRecord record = null;
                            String id = action.item.id;
                            // Remote workouts are matched on the top-level id column written when
                            // the record was created, not on the JSON, and the first match is
                            // taken.
                            for (WorkoutRecord r : parseWorkouts) {
                                if (id.equals(r.getString("id"))) {
                                    record = r;
                                    break;
                                }
                            }
                            record.put("data", action.item.toJson(false));
                            recordsForSave.add(record);
                            break;
                        }
                        case UPDATE_LOCAL:
                        case ADD_LOCAL:
                            // Добавляем/обновляем запись в SharedPreferences
                            WorkoutPrefs.saveWorkout(action.item);
                            hasChanges = true;
                            break;
                        case ADD_REMOTE: {
                            // Добавляем запись в Parse
                            Workout workout = action.item;
                            String id = workout.id;
                            JSONObject data = workout.toJson(false);
                            WorkoutRecord record = ParseObject.create(WorkoutRecord.class);
                            record.put("user", ParseUser.getCurrentUser());
                            record.put("app", ActivationChecker.appId);
                            // The id column written here is what UPDATE_REMOTE later searches on.
                            record.put("id", id);
                            record.put("data", data);
                            recordsForSave.add(record);
                            break;
                        }
                        default:
                            break;
                    }
                }

                if (!recordsForSave.isEmpty()) {
                    ParseObject.saveAllInBackground(recordsForSave);
                }

                return Task.forResult(hasChanges);
            } catch (Exception x) {
                x.printStackTrace();
                throw x;
            }
        }).onSuccess((Continuation<Boolean, Void>) task -> {
            Log.d("# Parse merge", "mergeWorkouts finished");

            boolean hasChanges = task.getResult();
            if (hasChanges) {
                Program.sendLocalBroadcast(new Intent("workouts.updated"));
            }
            return null;
        });
    }
}
