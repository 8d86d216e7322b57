/*
 * A background thread that repeatedly takes the next timed-out TimedTask while holding
 * TimedTask.lock, then calls its onTimeout after releasing the lock.
 */
package unnamed;

import java.util.concurrent.locks.ReentrantLock;

import kotlin.Unit;

public final class CleanupThread extends Thread {

    public CleanupThread(String threadName) {
        super(threadName);
    }

    @Override
    public final void run() {
        // An InterruptedException from the wait is swallowed, and the outer loop restarts the
        // wait.
        while (true) {
            try {

                TimedTask next;
                while (true) {
                    ReentrantLock lockRef = TimedTask.lock;
                    ReentrantLock lock = TimedTask.lock;
                    lock.lock();

                    try {
                        next = CommonUtils.awaitNextTimeout();
                        // If the head entry comes back, the thread ends, and head is cleared to
                        // null before returning.
                        if (next == TimedTask.head) {
                            TimedTask.head = null;
                            return;
                        }

                        Unit unit = Unit.INSTANCE;
                    } finally {
                        lock.unlock();
                    }

                    // onTimeout runs outside the lock, so the callback does not hold
                    // TimedTask.lock while it runs.
                    if (next != null) {
                        next.onTimeout();
                    }
                }

            } catch (InterruptedException ignored) {
            }
        }
    }
}
