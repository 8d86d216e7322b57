/*
 * Ties a handle to a lifecycle and a registry at most once: attach throws if repeated, then
 * registers with both, and ON_DESTROY clears the flag and unregisters from the source's lifecycle.
 */
package unnamed

class SavedStateController(
        val key: String,
        val handle: ct0
) : q80 {

    var attached = false

    fun attach(lifecycle: m80, registry: jt0) {
        if (attached) {
            throw IllegalStateException("Already attached to lifecycleOwner")
        }
        attached = true
        lifecycle.a(this)
        registry.c(key, handle.e)
    }

    override fun k(source: s80, event: k80) {
        if (event == k80.ON_DESTROY) {
            attached = false
            source.lifecycle.c(this)
        }
    }
}
