/*
 * Deletes the sessions selected in the statistics list once the user confirms. It drops their rows
 * from the adapter, flags the matching stored sessions as removed in "pref_statistics", starts a
 * statistics merge when activated, and then updates the fragment's menu.
 */
package app.workout;

import android.content.DialogInterface;

import app.adapters.StatisticsAdapter;
import app.sync.SyncManager;
import settings.Settings2;
import bolts.Task;
import cloud.ActivationChecker;
import data.Formatters;
import workout.Session;

import java.util.ArrayList;
import java.util.Collections;

public final class DeleteClickListener implements DialogInterface.OnClickListener {
	public final StatisticsListFragment fragment;

	public DeleteClickListener(StatisticsListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		StatisticsAdapter adapter = fragment.adapter;
		ArrayList<Session> removed = new ArrayList<>();
		ArrayList<Integer> selection = adapter.selected;
		// highest positions first so earlier removals don't shift later ones
		Collections.sort(selection, Collections.reverseOrder());
		for (Integer position : selection) {
			// Adapter positions are one ahead of items, so position 3 removes items[2]. The
			// selected positions hold only session rows, which is what makes the cast hold.
			removed.add(((StatisticsAdapter.ExerciseRow) adapter.items.remove(position.intValue() - 1)).session);
		}
		for (Integer position : selection) {
			adapter.notifyItemRemoved(position);
		}
		// Emptied here so that hasSelection() is false when updateMenu runs below.
		selection.clear();

		ArrayList<Session> data = Formatters.parse(Settings2.getString("pref_statistics"));
		for (Session session : data) {
			for(Session removedSession : removed) {
				// Stored sessions are matched by date and flagged as removed rather than dropped
				// from the list.
				if (session.date == removedSession.date)
					session.removed = true;
			}
		}
		Settings2.setString("pref_statistics", Formatters.format(data));
		if (ActivationChecker.isActivated())
			SyncManager.mergeStatistics().onSuccess(new RefreshContinuation(fragment), Task.UI_THREAD_EXECUTOR);
		fragment.updateMenu();
	}
}
