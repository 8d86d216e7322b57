/*
 * On invocation, removes the stored callback from the owner's handler; the Throwable argument,
 * null or not, is ignored.
 */
package unnamed

import kotlin.jvm.internal.Lambda

class RemoveCallbackAction(private val handlerOwner: HandlerOwner, private val callback: CallbackRunnable) : Lambda<Unit>(1), Function1<Throwable?, Unit> {

    override fun invoke(throwable: Throwable?) {
        handlerOwner.handler.removeCallbacks(callback)
    }

}
