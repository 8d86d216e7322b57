/*
 * Registers itself in the handler's listener set for its permission set, then requests those
 * permissions at once if the handler is ready, or else stores a deferred call.
 */
package unnamed

class PermissionRequest(
    activity: Activity2,
    val permissions: Array<String>,
    val handler: PermissionHandler,
) {
    val pendingListeners = LinkedHashSet<Any>()

    init {
        // registers this request under its permission set
        handler.listeners.getOrPut(permissions.toSet()) {
            LinkedHashSet<Any>()
        }.add(this)
    }

    fun requestPermissions() {
        if (handler.isReady()) {
            handler.request(permissions)
        } else {
            handler.pendingRequest = DeferredPermissionCall(2, handler, permissions)
        }
    }
}
