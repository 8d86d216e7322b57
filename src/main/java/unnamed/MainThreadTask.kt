package unnamed

/**
 * Hands a background task's result to its callback on the main thread; kind picks the callback's
 * form. Kind 3 is the request-fixes send: the callback takes whether it succeeded.
 */
class MainThreadTask(val callback: Any?, val value: Any?, val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            3 -> (callback as ResultCallback).invoke(value as Boolean)
            else -> throw NoWhenBranchMatchedException()
        }
    }
}
