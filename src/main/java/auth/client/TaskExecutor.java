/*
 * A shared static pool of ten threads on which send runs its blocking binder calls.
 */
package auth.client;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskExecutor {

    private static ExecutorService executor = Executors.newFixedThreadPool(10);

    public static void execute(Runnable command) {
        executor.execute(command);
    }
}
