package unnamed

import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Lambda

class ElementCounter(arity: Int) : Lambda<Any?>(arity), Function2<Any?, CoroutineContext.Element, Any?> {

    // A zero count hands back the element itself instead of a new count
    override fun invoke(acc: Any?, element: CoroutineContext.Element): Any? = when (element) {
        is ContextElement2 -> {
            // A non-Int accumulator counts as 1, so it yields 2. Elements of other types leave the
            // accumulator unchanged.
            val count = acc as? Int ?: 1
            if (count == 0) element else count + 1
        }
        else -> acc
    }

    companion object {
        @JvmField
        val instance: ElementCounter = ElementCounter(2)
    }
}
