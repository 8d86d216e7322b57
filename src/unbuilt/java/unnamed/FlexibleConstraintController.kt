/*
 * Decides for a WorkManager job whether its WorkSpec depends on one device condition. The variant
 * set by the constructor chooses charging, battery not low, connected or unmetered network, or
 * storage not low. isExcluded reads the tracker's value as a Boolean, or as a ConstraintValue for
 * variants 2 and 3.
 */
package unnamed

import android.os.Build
import androidx.work.NetworkType
import androidx.work.impl.model.WorkSpec

class FlexibleConstraintController : ConstraintController<Any> {

    @JvmField val variant: Int
    @JvmField val reasonCode: Int

    /**
     * Only this constructor takes the variant from the caller. Variants other than 2 and 3 fall
     * through to the storage check.
     */
    constructor(tracker: NetworkConstraintTracker, variant: Int) : super(tracker) {
        this.variant = variant
        reasonCode = 7
    }

    constructor(tracker: BooleanConstraintTracker) : super(tracker) {
        variant = 0
        reasonCode = 6
    }

    /**
     * The unused Byte and Char parameters only tell the overloads apart.
     */
    constructor(tracker: BooleanConstraintTracker, dummy: Byte) : super(tracker) {
        variant = 1
        reasonCode = 5
    }

    constructor(tracker: BooleanConstraintTracker, dummy: Char) : super(tracker) {
        variant = 4
        reasonCode = 9
    }

    override fun getReason(): Int = reasonCode

    override fun isConstrained(spec: WorkSpec): Boolean = when (variant) {
        0 -> spec.constraints.requiresCharging()
        1 -> spec.constraints.requiresBatteryNotLow()
        2 ->
            spec.constraints.requiredNetworkType == NetworkType.CONNECTED
        // TEMPORARILY_UNMETERED counts only on Android R or newer.
        3 ->
            spec.constraints.requiredNetworkType == NetworkType.UNMETERED ||
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.R &&
                spec.constraints.requiredNetworkType == NetworkType.TEMPORARILY_UNMETERED
        else -> spec.constraints.requiresStorageNotLow()
    }

    override fun isExcluded(value: Any): Boolean = when (variant) {
        // The network is unmetered only when it is both connected and not metered.
        3 -> (value as ConstraintValue).let { !(it.isConnected && !it.isMetered) }
        2 -> (value as ConstraintValue).let { !(it.isConnected && it.isValidated) }
        else -> !(value as Boolean)
    }
}
