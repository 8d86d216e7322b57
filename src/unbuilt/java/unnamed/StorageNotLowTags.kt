package unnamed

abstract class StorageNotLowTags {
    /**
     * Loading the class runs the tag call once; defaultValue is always 0.
     */
    companion object {
        @JvmField
        val defaultValue: Int = 0

        init {
            // The tracker's log tag is built here but not kept.
            ResponseConverter.tagWithPrefix("StorageNotLowTracker")
        }
    }
}
