/*
 * Bolts continuation that runs after a statistics merge and reloads the fragment's list when the
 * task's Boolean result is true.
 */
package app.workout;

import bolts.Continuation;
import bolts.Task;

public final class RefreshContinuation implements Continuation<Boolean, Void> {
	public final StatisticsListFragment fragment;

	public RefreshContinuation(StatisticsListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public Void then(Task<Boolean> task) throws Exception {
		if (task.getResult())
			fragment.refresh();
		return null;
	}
}
