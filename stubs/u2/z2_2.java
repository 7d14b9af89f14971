package u2;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Stand-in for the ads SDK's background executor: one daemon thread.
 */
public final class z2_2 {
    public static final Executor b = Executors.newSingleThreadExecutor(task -> {
        Thread thread = new Thread(task, "ads-background");
        thread.setDaemon(true);
        return thread;
    });

    private z2_2() {
    }
}
