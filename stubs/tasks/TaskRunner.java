package tasks;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Stand-in for the consent SDK's background task runner: one background thread.
 */
public final class TaskRunner {
    public final Executor executor = Executors.newSingleThreadExecutor(task -> {
        Thread thread = new Thread(task, "consent-update");
        thread.setDaemon(true);
        return thread;
    });
}
