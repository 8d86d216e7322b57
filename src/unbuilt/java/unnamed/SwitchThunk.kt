// Kind 1 of SwitchThunk.kt: a Kotlin standard-library internal (AbstractLongTimeSource); the real
// kotlin-stdlib does this work.
package unnamed

import kotlin.time.AbstractLongTimeSource

class SwitchThunk(@JvmField val `switch`: Int, @JvmField val `receiver`: Any) :
    kotlin.jvm.functions.Function0<Any?> {
    /**
     * Each branch casts the receiver to its own type, so a switch value paired with the wrong
     * receiver throws ClassCastException; negatives and values above 16 fall through to the viewer
     * sheet branch.
     */
    override fun invoke(): Any? = when (`switch`) {
        1 -> AbstractLongTimeSource.a(`receiver` as AbstractLongTimeSource)
        else -> null
    }
}
