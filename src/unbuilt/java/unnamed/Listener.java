/*
 * Pairs a task with its executor; next links instances into a chain, and nullListener is a shared
 * instance with both fields null.
 */
package unnamed;

import java.util.concurrent.Executor;

public final class Listener {
    public final Runnable task;
    public final Executor executor;
    public Listener next;
    public static final Listener nullListener;

    static {
        nullListener = new Listener(null, null);
    }

    public Listener(Runnable task, Executor executor) {
        this.task = task;
        this.executor = executor;
    }
}
