/*
 * Bolts continuation that ignores the finished task and returns null, for callers that do not need
 * the result.
 */
package app.workout;

import bolts.Continuation;
import bolts.Task;

public final class NullTaskContinuation implements Continuation<Void, Object> {
	@Override
	public final Object then(Task<Void> task) {
		return null;
	}
}
