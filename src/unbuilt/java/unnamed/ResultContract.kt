package unnamed

import android.content.Context
import android.content.Intent

/**
 * Subclasses must implement createIntent and parseResult; getSynchronousResult is optional to
 * override.
 */
abstract class ResultContract<I, O> {

    /** Creates the [Intent] for the given input. */
    abstract fun createIntent(context: Context, input: I): Intent

    /** Turns the returned [Intent] and result code into the output. */
    abstract fun parseResult(intent: Intent?, resultCode: Int): O

    /** A result given at once, without starting an activity; null by default. */
    open fun getSynchronousResult(context: Context, input: I): SynchronousResult<O>? = null

}
