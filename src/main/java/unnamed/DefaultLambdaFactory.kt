package unnamed

/**
 * Initialisers for lazy values; kind picks what is made. Kind 17 is MainActivity's view model.
 */
class DefaultLambdaFactory(val kind: Int) : Function0<Any?> {
    override fun invoke(): Any? = when (kind) {
        17 -> MainViewModel()
        // Kind 0 (BillingActivity's progress dialog) comes with the billing issue (src/pending).
        else -> throw NoWhenBranchMatchedException()
    }
}
