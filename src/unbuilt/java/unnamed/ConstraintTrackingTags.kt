/*
 * Loading the object computes the "WM-"-prefixed, length-capped tag and discards the result.
 */
package unnamed

object ConstraintTrackingTags {
    init {
        ResponseConverter.tagWithPrefix("ConstraintTrkngWrkr")
    }

    const val DEFAULT_INDEX = 0
}
