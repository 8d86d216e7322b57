package unnamed

/**
 * Initialisers for lazy values; kind picks what is made. Kind 17 is MainActivity's view model.
 */
class DefaultLambdaFactory(val kind: Int) : Function0<Any?> {
    override fun invoke(): Any? = when (kind) {
        17 -> MainViewModel()
        // Kind 0 made BillingActivity's progress dialog; PurchaseResultHandler now builds that dialog.
        else -> throw NoWhenBranchMatchedException()
    }
}
