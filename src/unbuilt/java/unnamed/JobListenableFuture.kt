/*
 * Adapts an AsyncJob to Guava's ListenableFuture. The constructor registers a CompletionCallback
 * on the job, and every future operation is forwarded to a SettableFutureDispatcher.
 */
package unnamed

import com.google.common.util.concurrent.ListenableFuture

import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit

/**
 * A [ListenableFuture] that is backed by an [AsyncJob]
 */
class JobListenableFuture(
    /**
     * The job that backs this future
     */
    job: AsyncJob,
) : ListenableFuture<Any?> {
    val underlying = SettableFutureDispatcher()

    init {
        job.invokeOnCompletion(
            false,
            true,
            CompletionCallback(1, this),
        )
    }

    override fun addListener(listener: Runnable, executor: Executor) {
        underlying.addListener(listener, executor)
    }

    override fun cancel(mayInterruptIfRunning: Boolean): Boolean {
        return underlying.cancel(mayInterruptIfRunning)
    }

    override fun get(): Any? {
        return underlying.get()
    }

    override fun get(timeout: Long, unit: TimeUnit): Any? {
        return underlying.get(timeout, unit)
    }

    override fun isCancelled(): Boolean {
        // Cancellation is read from the type of underlying.value: any StateChange stored there
        // counts as cancelled.
        return underlying.value is StateChange
    }

    override fun isDone(): Boolean {
        return underlying.isDone
    }
}
