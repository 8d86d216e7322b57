package unnamed

/**
 * A way to refer to work using unique generations.
 */

public data class GenerationalWorkId(
    val workSpecId: String,
    val generation: Int
) {
    /**
     * The printed label is WorkGenerationalId, not the class name.
     */
    override fun toString(): String {
        return "WorkGenerationalId(workSpecId=$workSpecId, generation=$generation)"
    }
}
