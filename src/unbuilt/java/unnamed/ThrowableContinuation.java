/*
 * Failure result holding a cause and a handled flag, plus a volatile int resumed marker that
 * starts at 0 and that the static updater can change atomically. The continuation argument is not
 * stored.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

public final class ThrowableContinuation extends FailureResult {
    public static final AtomicIntegerFieldUpdater resumedUpdater;
    private volatile int _resumed$volatile;

    static {
        // newUpdater looks up the field by this exact name and requires a volatile int, so
        // renaming or retyping the field breaks class initialization.
        resumedUpdater = AtomicIntegerFieldUpdater.newUpdater(ThrowableContinuation.class, "_resumed$volatile");
    }

    public ThrowableContinuation(SuspendedContinuation continuation, Throwable cause, boolean handled) {
        super(cause, handled);
        this._resumed$volatile = 0;
    }
}
