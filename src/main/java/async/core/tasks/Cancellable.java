package async.core.tasks;

/**
 * Handle of a task scheduled on the BackgroundExecutor.
 */
public interface Cancellable {
    /**
     * Stops the task if it has not started yet. A task already running is left to finish.
     */
    void cancel();
}
