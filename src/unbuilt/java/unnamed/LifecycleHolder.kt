/*
 * Pairs an m80 lifecycle with a mutable list of observer objects.
 */
package unnamed

class LifecycleHolder(val lifecycle: m80) {
    val observers = ArrayList<Any>()
}
