/*
 * States ordered from destroyed to resumed; isAtLeast compares declaration order.
 */
package unnamed

enum class LifecycleState {
    DESTROYED, INITIALIZED, CREATED, STARTED, RESUMED;
    infix fun isAtLeast(state: LifecycleState): Boolean = compareTo(state) >= 0
}
