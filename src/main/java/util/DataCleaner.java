package util;

import java.util.ArrayList;

import workout.Session;

/**
 * Sessions are keyed by their date (sync matches them by date), so a list sorted by date keeps
 * one session per date. Of two with the same date the removed one wins, so a deletion is not
 * undone by a stale copy.
 */
public final class DataCleaner {
    public static ArrayList<Session> clean(ArrayList<Session> sorted) {
        ArrayList<Session> result = new ArrayList<>();
        for (Session session : sorted) {
            int last = result.size() - 1;
            if (last >= 0 && result.get(last).date == session.date) {
                if (session.removed) {
                    result.set(last, session);
                }
            } else {
                result.add(session);
            }
        }
        return result;
    }
}
