/*
 * Holds a zero default; initializing the object calls hc.j with a tag.
 */
package unnamed

object BatteryChargeTrackerConstants {

    const val DEFAULT_VALUE = 0

    init {
        hc.j("BatteryChrgTracker")
    }
}
