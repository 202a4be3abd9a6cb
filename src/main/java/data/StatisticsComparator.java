package data;

import core.SyncPlanner;

import workout.Session;

/**
 * Sessions are matched by date. A recorded session does not change afterwards, so the only newer
 * copy is a removed one: a removal wins over the kept copy on either side.
 */
public final class StatisticsComparator implements SyncPlanner.Comparator<Session> {
    @Override
    public int compare(Session a, Session b) {
        return Long.compare(a.date, b.date);
    }

    @Override
    public int compareVersions(Session local, Session remote) {
        return Boolean.compare(local.removed, remote.removed);
    }
}
