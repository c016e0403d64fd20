/*
 * Lazily builds one shared instance whose Handler is bound to the main Looper; execute queues each
 * task behind messages already posted there.
 */
package async.core.ui.executors;

import android.os.Handler;
import android.os.Looper;

/**
 * Process-wide executor that posts work to the main (UI) thread.
 */
public class AppExecutors {
    private static AppExecutors instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized AppExecutors getInstance() {
        if (instance == null) {
            instance = new AppExecutors();
        }
        return instance;
    }

    public void execute(Runnable task) {
        mainHandler.post(task);
    }
}
