package unnamed

/**
 * Tasks posted on an activity's main thread. Kind 5 runs 100 ms after a BillingActivity sets its
 * layout and kind 14 runs 300 ms after MainActivity is created; what they did is in no file of the
 * first commit, so both run and change nothing until the issue whose job they start fills them in.
 */
class ActivityTask(val kind: Int, val target: Any?) : Runnable {
    override fun run() {
        when (kind) {
            5, 14 -> Unit
            else -> throw NoWhenBranchMatchedException()
        }
    }
}
