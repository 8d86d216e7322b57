/*
 * Maps a LifecycleState to an event through the code StateMappings.order holds for its ordinal.
 * Each method returns null for any code it has no case for, meaning no event in that direction.
 */
package unnamed

/* Maps a state to the event that leaves it downwards or upwards */
object LifecycleEventMapper {
    @JvmStatic
    fun toDownEvent(state: LifecycleState): LifecycleEvent? {
        return when (StateMappings.order[state.ordinal]) {
            1 -> {
                return LifecycleEvent.ON_DESTROY
            }

            2 -> {
                return LifecycleEvent.ON_STOP
            }

            3 -> {
                return LifecycleEvent.ON_PAUSE
            }

            else -> {
                null
            }
        }
    }

    @JvmStatic
    fun toUpEvent(state: LifecycleState): LifecycleEvent? {
        // Code 1 yields ON_DESTROY going down but ON_START going up. Code 3 has only a down event,
        // and code 5 only an up event.
        return when (StateMappings.order[state.ordinal]) {
            1 -> {
                return LifecycleEvent.ON_START
            }

            2 -> {
                return LifecycleEvent.ON_RESUME
            }

            5 -> {
                return LifecycleEvent.ON_CREATE
            }

            else -> {
                null
            }
        }
    }
}
