package core;

import java.util.ArrayList;
import java.util.List;

/**
 * Plans a merge of local and cloud items. Items are matched by the comparator's order (a workout's
 * id, a session's date); an item on one side only is added to the other, and of a matched pair the
 * newer one (Comparator.compareVersions: removal or a higher syncCounter) updates the other side.
 */
public final class SyncPlanner {
    public interface Comparator<T> extends java.util.Comparator<T> {
        /** Positive when the local copy is newer, negative when the remote one is, 0 when equal. */
        int compareVersions(T local, T remote);
    }

    public static final class SyncAction<T> {
        public enum Type { UPDATE_REMOTE, UPDATE_LOCAL, ADD_LOCAL, ADD_REMOTE }

        public final Type type;
        /** The item to write: the local one for remote actions, the remote one for local ones. */
        public final T item;

        public SyncAction(Type type, T item) {
            this.type = type;
            this.item = item;
        }
    }

    public static <T> ArrayList<SyncAction<T>> plan(List<T> local, List<T> remote, Comparator<T> comparator) {
        ArrayList<T> l = new ArrayList<>(local), r = new ArrayList<>(remote);
        l.sort(comparator);
        r.sort(comparator);
        ArrayList<SyncAction<T>> actions = new ArrayList<>();
        int i = 0, j = 0;
        while (i < l.size() || j < r.size()) {
            int order = i == l.size() ? 1 : j == r.size() ? -1 : comparator.compare(l.get(i), r.get(j));
            if (order < 0) {
                actions.add(new SyncAction<>(SyncAction.Type.ADD_REMOTE, l.get(i++)));
            } else if (order > 0) {
                actions.add(new SyncAction<>(SyncAction.Type.ADD_LOCAL, r.get(j++)));
            } else {
                int newer = comparator.compareVersions(l.get(i), r.get(j));
                if (newer > 0) {
                    actions.add(new SyncAction<>(SyncAction.Type.UPDATE_REMOTE, l.get(i)));
                } else if (newer < 0) {
                    actions.add(new SyncAction<>(SyncAction.Type.UPDATE_LOCAL, r.get(j)));
                }
                i++;
                j++;
            }
        }
        return actions;
    }
}
