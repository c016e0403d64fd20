/*
 * Lazily builds one shared instance around a single-thread scheduled executor, so immediate and
 * delayed tasks all run one at a time on the same worker thread, and a long task holds up the
 * rest.
 */
package async.core.schedulers;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import async.core.tasks.Cancellable;

/**
 * Process-wide executor that runs work off the main thread, at once or after a delay.
 */
public class BackgroundExecutor {
    private static BackgroundExecutor instance;

    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized BackgroundExecutor getInstance() {
        if (instance == null) {
            instance = new BackgroundExecutor();
        }
        return instance;
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }

    public Cancellable schedule(Runnable task, long delay, TimeUnit unit) {
        final ScheduledFuture<?> future = executor.schedule(task, delay, unit);
        // Passing false never interrupts a task that is already running.
        return () -> future.cancel(false);
    }
}
