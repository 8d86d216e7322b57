/*
 * Carries out atomic updates on futures and waiters through five AtomicReferenceFieldUpdater
 * instances supplied to the constructor. A waiter's thread and next link are written with lazySet,
 * an ordered store that other threads may see later. A future's listeners, value and waiters
 * fields are compare-and-set, retrying while the field still holds the expected reference and
 * returning false once it holds anything else.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public final class UpdaterAtomicHelper extends AppUtils {

    /**
     * Raw-typed, so a mismatched target object is rejected only at run time by the updater's own
     * check.
     */
    public final AtomicReferenceFieldUpdater threadUpdater;
    public final AtomicReferenceFieldUpdater nextUpdater;
    public final AtomicReferenceFieldUpdater waitersUpdater;
    public final AtomicReferenceFieldUpdater listenersUpdater;
    public final AtomicReferenceFieldUpdater valueUpdater;

    public UpdaterAtomicHelper(AtomicReferenceFieldUpdater threadUpdater, AtomicReferenceFieldUpdater nextUpdater, AtomicReferenceFieldUpdater waitersUpdater, AtomicReferenceFieldUpdater listenersUpdater, AtomicReferenceFieldUpdater valueUpdater) {
        this.threadUpdater = threadUpdater;
        this.nextUpdater = nextUpdater;
        this.waitersUpdater = waitersUpdater;
        this.listenersUpdater = listenersUpdater;
        this.valueUpdater = valueUpdater;
    }

    @Override
    public final void onFirstStateChanged(Waiter waiter, Waiter next) {
        this.nextUpdater.lazySet(waiter, next);
    }

    @Override
    public final void onThreadCaught(Waiter waiter, Thread thread) {
        this.threadUpdater.lazySet(waiter, thread);
    }

    /**
     * Example: listeners holds L1, and the call passes expect L1 and update L2, so the swap
     * succeeds and returns true; if listeners already holds L3, the swap fails, get returns L3,
     * which differs from L1, so it returns false.
     */
    @Override
    public final boolean onCellCompare(AbstractFuture future, Listener expect, Listener update) {
        AtomicReferenceFieldUpdater updater;
        do {
            if (this.listenersUpdater.compareAndSet(future, expect, update)) {
                return true;
            }
            updater = this.listenersUpdater;
        } while (updater.get(future) == expect);
        return false;
    }

    @Override
    public final boolean onCellSwap(AbstractFuture future, Object expect, Object update) {
        AtomicReferenceFieldUpdater updater;
        do {
            if (this.valueUpdater.compareAndSet(future, expect, update)) {
                return true;
            }
            updater = this.valueUpdater;
        } while (updater.get(future) == expect);
        return false;
    }

    @Override
    public final boolean onCellUpdate(AbstractFuture future, Waiter expect, Waiter update) {
        AtomicReferenceFieldUpdater updater;
        do {
            if (this.waitersUpdater.compareAndSet(future, expect, update)) {
                return true;
            }
            updater = this.waitersUpdater;
        } while (updater.get(future) == expect);
        return false;
    }
}
