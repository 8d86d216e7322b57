/*
 * Lets Android rebuild a WidgetConfig from a Parcel, and makes empty arrays of the size asked for.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable
import com.app.dashboard.glassify.models.WidgetConfig

class WidgetConfigCreator : Parcelable.Creator<WidgetConfig> {
    override fun createFromParcel(parcel: Parcel): WidgetConfig = WidgetConfig(parcel)

    override fun newArray(size: Int): Array<WidgetConfig?> = arrayOfNulls(size)
}
