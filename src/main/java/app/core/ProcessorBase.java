/*
 * Holds base state for a processor whose methods assume the instance is a ProcessorTask.
 * restartTask cancels any current task and starts a new ProcessingTask. cancelPending keeps a task
 * whose cancel is still settling in cancellingTask.
 */
package app.core;

import manager.ProcessorManager;

public class ProcessorBase<D> {
	
	public ProcessorManager.Entry state;
	
	public boolean paused;
	public boolean cancelled;
	public boolean finished;
	public boolean pendingStop;
	
	/**
	 * Does nothing when there is no current task. Otherwise, unless a cancel is already in flight,
	 * it flags the task cancelled and calls Future.cancel without interrupting. It keeps the task
	 * as cancellingTask only when that cancel succeeds, and currentTask is always cleared.
	 */
	public final void cancelPending() {
		ProcessorTask task = (ProcessorTask) this;
		if (task.currentTask != null) {
			boolean isPaused = task.paused;
			if (!isPaused) {
				if (isPaused) {
					task.restartTask();
				} else {
					// pendingStop is set only when the processor is not paused.
					task.pendingStop = true;
				}
			}
			// A cancel is already in flight: just drop the current task
			if (task.cancellingTask != null) {
				task.currentTask = null;
				return;
			}
			BackgroundTask current = task.currentTask;
			current.cancelled.set(true);
			if (current.future.cancel(false)) {
				task.cancellingTask = task.currentTask;
			}
			task.currentTask = null;
		}
	}
	
	@Override
	public final String toString() {
		// The id shown is always 0, so only the identity hash tells instances apart.
		return getClass().getSimpleName() + "{" + Integer.toHexString(System.identityHashCode(this)) + " id=0}";
	}
	
	public final void restartTask() {
		ProcessorTask task = (ProcessorTask) this;
		// Cancelling first clears currentTask, so the new ProcessingTask replaces it rather than
		// sitting beside it.
		task.cancelPending();
		task.currentTask = task.new ProcessingTask();
		task.executePendingTask();
	}
}
