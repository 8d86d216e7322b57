/*
 * A completion handler that is an entry in a job's lock-free node list and can also stand as the
 * job's whole state. It reports itself as active and incomplete with no list of its own, and it is
 * invoked with the completion cause, which its subclasses handle through onCompletion. job must be
 * set before unlink or toString runs.
 */
package unnamed

internal abstract class JobNode : LockFreeListNode(), Handler2, Incomplete, (Throwable?) -> Unit {
    lateinit var job: Job

    final override val isActive: Boolean get() = true
    final override val node: NodeList? get() = null

    // Detaches this node from its job's state or from the job's node list
    final override fun unlink() {
        val owner = job
        while (true) {
            val state = owner.state
            // The state is not a single node. If it is an incomplete state with a list, this node
            // is removed from that list; otherwise there is nothing to detach.
            if (state !is JobNode) {
                if (state is Incomplete && state.node != null) {
                    while (true) {
                        val nextValue = next
                        // A next that is already a RemovedRef means this node was removed before,
                        // and a next pointing back to this node leaves nothing to remove.
                        if (nextValue is RemovedRef) {
                            return
                        }
                        if (nextValue === this) {
                            return
                        }
                        val nextNode = nextValue as LockFreeListNode
                        // The removal marker for the next node is cached on that node, so it is
                        // created at most once.
                        var removed = LockFreeListNode.removedRefUpdater.get(nextNode) as RemovedRef?
                        if (removed == null) {
                            removed = RemovedRef(nextNode)
                            LockFreeListNode.removedRefUpdater.set(nextNode, removed)
                        }
                        val updater = LockFreeListNode.nextUpdater
                        do {
                            // Swapping next for the marker removes this node, and correctPrev
                            // repairs the back links. Retries happen only while next is unchanged;
                            // otherwise the loop reads the new next.
                            if (updater.compareAndSet(this, nextValue, removed)) {
                                nextNode.correctPrev()
                                return
                            }
                        } while (updater.get(this) === nextValue)
                    }
                }
                return
            }
            // A different single node holds the state, so this node is not attached there.
            if (state !== this) {
                return
            }
            val stateUpdater = Job.stateUpdater
            do {
                // Resets the job's state from this node back to EMPTY_ACTIVE. If the state changes
                // meanwhile, the outer loop reads it again and decides anew.
                if (stateUpdater.compareAndSet(owner, state, EMPTY_ACTIVE)) {
                    return
                }
            } while (stateUpdater.get(owner) === state)
        }
    }

    abstract fun onCompletion(cause: Throwable?)

    final override fun toString(): String =
        javaClass.simpleName + "@" + hexAddress(this) + "[job@" + hexAddress(job) + "]"
}
