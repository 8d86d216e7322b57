package unnamed

import android.os.Parcel
import android.os.Parcelable

/**
 * Pseudo detailed purchase record.
 *
 * @property productId Product ID.
 * @property purchaseTime Purchase time.
 * @property acknowledged Whether the purchase has been acknowledged.
 * @property autoRenewing Whether the purchase is auto-renewing.
 */
data class PseudoDetailedPurchaseRecord(
    val productId: String?,
    val purchaseTime: Long?,
    val acknowledged: Boolean?,
    val autoRenewing: Boolean?,
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PseudoDetailedPurchaseRecord> = ParcelableCreator(1)
    }

    override fun describeContents(): Int = 0

    /**
     * Write order and the 0/1 presence flags must match what CREATOR reads back. A null
     * purchaseTime writes one int 0, and a set one writes 1 then the long.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(productId)
        // Each nullable value is preceded by a presence flag
        if (purchaseTime == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeLong(purchaseTime)
        }
        if (acknowledged == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // Booleans are stored as int 1 or 0 after the presence flag.
            dest.writeInt(if (acknowledged) 1 else 0)
        }
        if (autoRenewing == null) {
            dest.writeInt(0)
            return
        }
        dest.writeInt(1)
        dest.writeInt(if (autoRenewing) 1 else 0)
    }
}
