/*
 * Holds a segment of a channel's cells, storing each cell's element and state side by side in one
 * atomic array, and cleans a cell when the coroutine waiting in it is cancelled. Cancellation
 * moves a waiting cell to an interrupted state by compare-and-set, clears its element and reports
 * the cell as cleaned; for a receiver cell it first waits until the owner's buffer expansion has
 * passed that cell.
 */
package unnamed

import java.util.concurrent.atomic.AtomicReferenceArray
import kotlin.coroutines.CoroutineContext

class ChannelSegment(id: Long, prev: ChannelSegment?, val owner: ChannelBuffer?, pointers: Int) :
        SegmentBase(id, prev, pointers) {
    override val segmentSize
        get() = ChannelSymbols.segmentSize

    /**
     * Slot 2i holds cell i's element and slot 2i+1 its state; for example, cell 3 uses slots 6 and
     * 7.
     */
    val slots = AtomicReferenceArray<Any?>(segmentSize * 2)

    fun getState(index: Int) = slots.get(index * 2 + 1)

    fun setState(index: Int, value: Any?) = slots.set(index * 2 + 1, value)

    fun casState(index: Int, from: Any?, to: Any?) = slots.compareAndSet(index * 2 + 1, from, to)

    fun setElement(index: Int, value: Any?) = slots.set(index * 2, value)

    private fun getElement(index: Int) = slots.get(index * 2)


    override fun cancelSlot(cellIndex: Int, context: CoroutineContext) {
        // A cellIndex at or above segmentSize marks a sender; with segmentSize 32, 35 means a
        // sender in cell 3, while 3 means a receiver in cell 3.
        val sIndex = if (cellIndex >= segmentSize) cellIndex - segmentSize else cellIndex
        val element = getElement(sIndex)
        // The loop retries when the compare-and-set loses to a concurrent change, and it spins
        // through the resuming states until they settle.
        while (true) { // CAS loop
            val state = getState(sIndex)
            when (state) {
                is SuspendedWaiter, is ExpandBufferWaiter -> {
                    if (casState(sIndex, state, if (cellIndex >= segmentSize) ChannelSymbols.interruptedSend else ChannelSymbols.interruptedReceive)) {
                        setElement(sIndex, null)
                        onSlotClosed(sIndex, cellIndex < segmentSize)
                        if (cellIndex >= segmentSize) {
                            // Sender cells require the channel to be set
                            owner!!
                        }
                        return
                    }
                }
                ChannelSymbols.interruptedSend, ChannelSymbols.interruptedReceive -> {
                    setElement(sIndex, null)
                    if (cellIndex >= segmentSize) {
                        // Sender cells require the channel to be set
                        owner!!
                    }
                    return
                }
                ChannelSymbols.resumingByExpandBuffer, ChannelSymbols.resumingByReceiver -> Unit

                // The cell was already buffered, received or closed, so there is nothing to clean.
                ChannelSymbols.buffered, ChannelSymbols.doneReceiving, ChannelSymbols.channelClosed -> return

                else -> error("unexpected state: $state")
            }
        }
    }

    fun onSlotClosed(sIndex: Int, forRcv: Boolean) {
        // The global cell number is id * segmentSize + sIndex; segment 2, index 5 and size 32 give
        // 69.
        if (forRcv) owner!!.waitExpandBufferCompletion(id * segmentSize + sIndex)
        onSlotCleaned()
    }

}
