// The members of SplashActivityHelper.kt that are other libraries' internals merged into the same
// class: androidx.profileinstaller's diagnostics callback, Coil's disk-cache editor, a lookup
// function and WorkManager's constraints tracker. The libraries do this work themselves.
package unnamed

import androidx.profileinstaller.ProfileInstallReceiver
import androidx.work.impl.model.WorkSpec
import java.util.Optional

class SplashActivityHelper : Lookup, ResultCallback {
    var delegate: Any? = null

    override fun setResult(code: Int, data: Any?) {
        val resultCode = when {
            // For codes 6, 7 and 8, data must be a Throwable or null, or the cast throws; only the
            // code is forwarded.
            code == 6 || code == 7 || code == 8 -> {
                // Ensure data is a Throwable for error codes
                data as Throwable?
            }
            else -> null
        }

        (delegate as ProfileInstallReceiver).setResultCode(code)
    }

    fun getSession(): SnapshotResult? {
        val editor = delegate as CacheEditor
        val cache = editor.cache as LruDiskCache
        // Commit the edit and read the entry back under the cache lock
        val snapshot = synchronized(cache) {
            editor.complete(true)
            cache.get((editor.entry as CacheEntry).key)
        }
        if (snapshot != null) {
            return SnapshotResult(snapshot)
        }
        return null
    }

    override fun findOptional(o: Any?): Optional<*>? {
        return Optional.ofNullable((delegate as Lookup).findOptional(o as LookupKey?))
    }

    fun meetsConstraints(workSpec: WorkSpec): Boolean {
        val controllers = delegate as List<ConstraintController>

        val failedConstraints = mutableListOf<ConstraintController>()

        // Check constraints individually
        for (constraint in controllers) {
            // A controller fails only when it applies to this workSpec and its tracker's current
            // state constrains it.
            if (constraint.hasConstraint(workSpec) && constraint.isConstrained(constraint.tracker.readSystemState())) {
                failedConstraints.add(constraint) // Add failed constraint
            }
        }

        if (failedConstraints.isNotEmpty()) {
            val logger = ResponseConverter.getInstance()
            val messages = failedConstraints.joinToString { constraint -> "\n\t${constraint.tracker::class.simpleName}" }
            val logLevel = ConstraintsLogConfig.level
        }

        // An empty controller list also yields true.
        return failedConstraints.isEmpty() // Return true if no constraints were violated
    }

    /**
     * The network state tracker backs five of the seven controllers.
     */
    constructor(trackers: Trackers) {
        val networkTracker = trackers.networkStateTracker
        // The byte and char arguments only select the matching constructor overload
        delegate = listOf(
            TrackerConstraintController(trackers.batteryChargingTracker),
            TrackerConstraintController(trackers.batteryNotLowTracker, 0.toByte()),
            TrackerConstraintController(trackers.storageNotLowTracker, '\u0000'),
            TrackerConstraintController(networkTracker, 2),
            TrackerConstraintController(networkTracker, 3),
            NetworkNotRoamingController(networkTracker),
            NetworkMeteredController(networkTracker)
        )
    }
}
