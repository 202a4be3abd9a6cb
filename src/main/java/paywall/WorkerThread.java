package paywall;

import bolts.TaskCompletionSource;

/**
 * Completes the source from a background thread, so that the continuations chained on it without
 * an executor (the order request) run off the UI thread.
 */
public final class WorkerThread extends Thread {
    public final TaskCompletionSource source;

    public WorkerThread(TaskCompletionSource source) {
        this.source = source;
    }

    @Override
    public void run() {
        this.source.setResult(null);
    }
}
