/*
 * Creates a ChannelSegment linked to next, reusing next's non-null h.
 */
package unnamed

internal object ChannelSegmentCreator : ((Long, ChannelSegment) -> ChannelSegment) {
    override fun invoke(segment: Long, next: ChannelSegment): ChannelSegment {
        return ChannelSegment(segment, next, next.h!!, 0)
    }
}
